/*
 * Tests CliniqueDAO against the Robolectric application database. It covers replacing the stored
 * clinics with the static list from GetListClinique, and splitting clinics into favourites (those
 * with a stored user) and the others. codes() reduces a clinic list to its codCli values in order,
 * so that two lists compare with assertEquals.
 */
package com.ixsalin.dmiLybia.dao;

import static org.junit.Assert.assertEquals;

import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.utils.GetListClinique;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CliniqueDAOTest {

    private static ArrayList<String> codes(ArrayList<Clinique> cliniques) {
        ArrayList<String> codes = new ArrayList<>();
        for (Clinique clinique : cliniques) {
            codes.add(clinique.getCodCli());
        }
        return codes;
    }

    @Test
    public void addListClinique_afterDeleteAll_leavesExactlyTheStaticList() {
        CliniqueDAO cliniqueDAO = new CliniqueDAO(RuntimeEnvironment.getApplication());
        ArrayList<Clinique> autre = new ArrayList<>();
        // This clinic is not in the static list. It is stored first to prove that
        // deleteAllClinique removes it.
        autre.add(new Clinique(7, "Autre", "XX01", "http://127.0.0.1", "http://127.0.0.1"));
        cliniqueDAO.addListClinique(autre);

        // MainActivity does this twice in a row on every launch without an active user.
        for (int i = 0; i < 2; i++) {
            cliniqueDAO.deleteAllClinique();
            // Each round must report success, and repeating delete-then-add must not leave
            // duplicate rows.
            assertEquals(true, cliniqueDAO.addListClinique(GetListClinique.getListCliniqueStatique()));
        }

        // Order counts here: the stored clinics must come back in the static list's order, and
        // only those.
        assertEquals(codes(GetListClinique.getListCliniqueStatique()), codes(cliniqueDAO.getAllClinique()));
        assertEquals("Clinique Beta", cliniqueDAO.getCliniqueByCodeCli("HK01").getNomCli());
    }

    @Test
    public void favoriteCliniques_areThoseWithAStoredUser_andOtherCliniquesTheRest() {
        CliniqueDAO cliniqueDAO = new CliniqueDAO(RuntimeEnvironment.getApplication());
        UserDAO userDAO = new UserDAO(RuntimeEnvironment.getApplication());
        cliniqueDAO.addListClinique(GetListClinique.getListCliniqueStatique());

        // With no user stored, no clinic is a favourite, so all three static clinics count as
        // other.
        assertEquals(0, cliniqueDAO.getCliniqueFavorie().size());
        assertEquals(3, cliniqueDAO.getOtherClinique().size());

        User user = new User();
        user.setUserName("inf1");
        user.setCodeCli("Demo01");
        userDAO.addUser(user);
        // A user row without a clinic must not hide the other clinics.
        userDAO.addUser(new User());

        ArrayList<String> favorie = new ArrayList<>();
        favorie.add("Demo01");
        ArrayList<String> other = new ArrayList<>();
        other.add("MR01");
        other.add("HK01");
        // Only Demo01 has a user with a clinic code. The remaining two are returned as others,
        // MR01 before HK01.
        assertEquals(favorie, codes(cliniqueDAO.getCliniqueFavorie()));
        assertEquals(other, codes(cliniqueDAO.getOtherClinique()));
    }
}
