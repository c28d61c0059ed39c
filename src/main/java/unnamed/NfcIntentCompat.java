/*
 * Reads an intent's NFC tag and NDEF message extras with the class-checked Parcelable getters,
 * which Intent offers only from API 33, so these calls need API 33 or later.
 */
package unnamed;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Parcelable;

/** The typed NFC extras of API 33 and later. */
public final class NfcIntentCompat {
    private NfcIntentCompat() {
    }

    public static Tag getTagExtra(Intent intent) {
        return intent.getParcelableExtra(NfcAdapter.EXTRA_TAG, Tag.class);
    }

    public static Parcelable[] getNdefMessagesExtra(Intent intent) {
        return intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, NdefMessage.class);
    }
}
