/*
 * Tests UserDAO.getUserActive. With no active row it must return a User with id 0; otherwise it
 * returns the active row, also after the active flag has been moved between rows with updateUser.
 * The helper user() builds a User from a name, a clinic code and an active flag.
 */
package com.ixsalin.dmiLybia.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.ixsalin.dmiLybia.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDAOTest {

    private static User user(String userName, String codeCli, boolean active) {
        User user = new User();
        user.setUserName(userName);
        user.setCodeCli(codeCli);
        user.setActive(active);
        return user;
    }

    @Test
    public void getUserActive_givesIdZeroWithoutActiveUser_andTheActiveOneOtherwise() {
        UserDAO userDAO = new UserDAO(RuntimeEnvironment.getApplication());

        // On an empty table the result is an object, not null, and its id is 0, so callers test
        // the id.
        assertEquals(0, userDAO.getUserActive().getId());

        userDAO.addUser(user("inf1", "MR01", false));
        // An inactive row alone still gives id 0.
        assertEquals(0, userDAO.getUserActive().getId());

        userDAO.addUser(user("inf2", "HK01", true));
        User active = userDAO.getUserActive();
        // A stored row gets a non-zero id, which is how an active user is told apart.
        assertNotEquals(0, active.getId());
        assertEquals("inf2", active.getUserName());
        assertEquals("HK01", active.getCodeCli());

        // Switching the active user goes through updateUser, as the logout and clinic choice do.
        active.setActive(false);
        // The current row is deactivated before the other one is activated, so at most one row is
        // active at each step.
        userDAO.updateUser(active);
        User other = userDAO.getUserByCodeCli("MR01");
        other.setActive(true);
        userDAO.updateUser(other);
        assertEquals("inf1", userDAO.getUserActive().getUserName());
    }
}
