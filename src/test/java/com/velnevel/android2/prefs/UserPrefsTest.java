package com.velnevel.android2.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AndroidJUnit4.class)
public class UserPrefsTest {

    @Test
    public void storedKeysKeepTheirRules() {
        User user = User.getInstance(ApplicationProvider.getApplicationContext());
        // Starts from empty keys so that the defaults below are the stored defaults.
        user.clear();

        // tag switches default to on; a null action id is never stored
        assertTrue(user.isTagActionEnabled(7L));
        user.setTagAction(7L, false);
        user.setTagAction(null, false);
        assertFalse(user.isTagActionEnabled(7L));
        // A null id reads as enabled, the default.
        assertTrue(user.isTagActionEnabled(null));

        // an empty sent token removes the key
        user.setFcmTokenSentValue("abc");
        assertEquals("abc", user.getFcmTokenSentValue());
        user.setFcmTokenSentValue("");
        assertNull(user.getFcmTokenSentValue());

        // the profile range never resets to zero
        user.setProfileTimeFrom(1000L);
        user.setProfileTimeFrom(0L);
        // Setting zero is ignored, so 1000 stays.
        assertEquals(1000L, user.getProfileTimeFrom());

        user.clear();
        // clear removes the API key as well.
        assertNull(user.getApiKey());
    }
}
