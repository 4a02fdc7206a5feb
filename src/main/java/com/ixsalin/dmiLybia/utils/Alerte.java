package com.ixsalin.dmiLybia.utils;

import android.content.Context;
import android.os.Vibrator;
import android.widget.Toast;

/**
 * Short messages to the user. ok is true for a success and false for an error or a refusal.
 */
public class Alerte {

    public static void getAlerte(Context context, Boolean ok, String message) {
        // An error stays on screen longer than a success.
        Toast.makeText(context, message, ok ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }
}
