package com.cyralia.connected;

import com.cyralia.connected.base.Encryption;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.data.local.db.UserCardData;
import com.cyralia.connected.data.pref.PreferenceDataSource;

import org.junit.Test;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Issue 2: the app's own storage and cipher, as the started Application wires them. */
public class DataLayerTest extends AppTest {

    @Test
    public void databaseKeepsACard() {
        UserCardData card = new UserCardData("Karan Shah", "Shah Textiles", "Director", "9820011111", "Linking Road",
                "karan@shah.example", "www.shah.example", "", "1", "", 0, "Mumbai", "India", "fair", "NO");
        Injection.repo().locatDB().dataSave(card);
        List<UserCardData> cards = Injection.repo().locatDB().getAllCards();
        assertEquals(1, cards.size());
        assertEquals("Shah Textiles", cards.get(0).getComanyName());
        assertEquals("Mumbai", cards.get(0).getCity());
    }

    @Test
    public void encryptedPreferencesKeepAValue() {
        PreferenceDataSource prefs = Injection.repo().prefDataSource();
        prefs.setMpin("4321");
        assertEquals("4321", prefs.getMpin());
        assertEquals("", prefs.getapptoken());
    }

    @Test
    public void encryptionRoundTripsTextAndShareLinks() throws Exception {
        String secret = Encryption.encryptString("M1001");
        assertNotEquals("M1001", secret);
        assertEquals("M1001", Encryption.decryptString(secret));
        String link = "https://share.example:4443/ShareCard.html?Id=" + URLEncoder.encode(Encryption.encryptString("42"), "UTF-8");
        assertEquals("42", Encryption.decryptString(URLDecoder.decode(link.split("Id=")[1], "UTF-8")));
        assertEquals("", Encryption.decryptString("not a secret"));
    }
}
