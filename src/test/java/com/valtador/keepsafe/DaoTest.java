/*
 * Checks the database layer's two tables with the session cache cleared before each read-back, so
 * values come from the database. Albums are inserted, refused on a duplicate name, replaced whole
 * and deleted. Intruders are inserted, updated and deleted by key.
 */
package com.valtador.keepsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteConstraintException;

import com.valtador.keepsafe.db.ClassifyDao;
import com.valtador.keepsafe.db.DBHelper;
import com.valtador.keepsafe.db.IntruderDao;
import com.valtador.keepsafe.model.Classify;
import com.valtador.keepsafe.model.Intruder;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The keys of the two tables: an album is keyed by its name, an intruder by an autoincrement id.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Test
    public void albumsAreKeyedByNameAndListedByIndex() {
        ClassifyDao albums = DBHelper.getDaoSession().getClassifyDao();
        // Judging by the getters checked below, the arguments are cover, name, list index and
        // count.
        albums.insert(new Classify("", "B", 1, 0));
        albums.insert(new Classify("", "A", 0, 0));
        albums.insert(new Classify("", "Unordered", null, 0));
        try {
            albums.insert(new Classify("", "A", 5, 0));
            fail("two albums named A");
        } catch (SQLiteConstraintException expected) {
        }
        // Replaces the whole row named A, giving it a cover and a count of 3.
        albums.insertOrReplace(new Classify("cover", "A", 0, 3));
        DBHelper.getDaoSession().clear();

        // The list is expected in index order with a null index first: Unordered (null), A (0), B
        // (1).
        List<Classify> list = DBHelper.getClassifyList();
        assertEquals(3, list.size());
        assertEquals("Unordered", list.get(0).getName());
        assertEquals("A", list.get(1).getName());
        assertEquals(Integer.valueOf(3), list.get(1).getCount());
        assertEquals("cover", albums.load("A").getCoverUrl());
        // list.get(2) is B, so a load by that name then finds nothing.
        albums.delete(list.get(2));
        assertNull(albums.load("B"));
    }

    @Test
    public void intrudersGetNewIdsAndAreUpdatedByThem() {
        IntruderDao intruders = DBHelper.getDaoSession().getIntruderDao();
        Date when = new Date(1000000);
        // A null id lets insert assign one. The second intruder has no error code.
        Intruder first = new Intruder(null, null, when, "1111");
        Intruder second = new Intruder(null, null, new Date(), null);
        intruders.insert(first);
        intruders.insert(second);
        // insert writes the new id back into the object, and update and deleteByKey then rely on
        // it.
        assertTrue(second.getId() > first.getId());

        first.setPortraitPath("/portrait");
        intruders.update(first);
        intruders.deleteByKey(second.getId());
        DBHelper.getDaoSession().clear();
        List<Intruder> list = intruders.loadAll();
        assertEquals(1, list.size());
        assertEquals("/portrait", list.get(0).getPortraitPath());
        assertEquals(when, list.get(0).getDate());
        assertEquals("1111", list.get(0).getErrorCode());
    }
}
