/*
 * STAND-IN for the eking Security SDK (com.eking.sdk.Security), a closed vendor SDK that is not
 * served here. Called by util/SignCodeHelper.getEncryptedUuid() as Security.c(context, uuid, true)
 * to make the "ekingCode" request header. The real encryption is not known and is not guessed:
 * this stand-in does not encrypt, it returns the text Base64-encoded (UTF-8, no line breaks), so a
 * stand-in server can decode the device uuid from the header.
 */
package com.eking.sdk;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class Security {

    private Security() {
    }

    /** The member name the app calls; same as {@link #encode}. */
    public static String c(Context context, String text, boolean flag) {
        return encode(context, text, flag);
    }

    /** Base64 of text; context and flag are accepted as the caller passes them and not used. */
    public static String encode(Context context, String text, boolean flag) {
        if (text == null) {
            return "";
        }
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
