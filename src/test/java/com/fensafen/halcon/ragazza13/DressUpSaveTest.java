/*
 * Drives the dress-up screen through recording and saving. A new doll saved under a name becomes
 * one row of the contacts table, and reopening it by ID and saving again rewrites that same row.
 * The picture save writes to the media store, or warns when storage is missing, and three other
 * buttons start their screens. saveAs and dolls are static so other tests can reuse the record,
 * name and save sequence and read back the saved rows.
 */
package com.fensafen.halcon.ragazza13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.database.ShopDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Record → name → save to the doll list; picture save; the room's other buttons. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DressUpSaveTest {

    static Intent saveAs(DressUpActivity a, String name) throws Exception {
        // Recording comes first. The name is then typed into edText before listSaveBtn is pressed,
        // and the result of StartTest.nextStarted is returned for the caller to check.
        a.findViewById(R.id.recordBtn).performClick();
        ((EditText) a.findViewById(R.id.edText)).setText(name);
        a.findViewById(R.id.listSaveBtn).performClick();
        return StartTest.nextStarted(a);
    }

    static Cursor dolls() {
        // Rows with _id -1 are excluded, so only finished saves are counted. The columns come back
        // as id, name, dress flag and bag flag, in that order.
        return new ShopDatabase(RuntimeEnvironment.getApplication(), "personal_contacts", null, 3).getReadableDatabase()
                .rawQuery("select _id, peoplename, dressflg, bagflg from contacts where _id <> -1", null);
    }

    @Test
    public void savedDollGoesToTheDollListAndAnOpenedDollIsUpdated() throws Exception {
        DressUpActivity a = DressUpTest.openNew(true);
        DressUpTest.tapItem(a, R.id.item_icon05IV, R.id.itemList_icon05, 1);
        Intent next = saveAs(a, "Mia");
        assertEquals(DollListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        Cursor c = dolls();
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getCount());
        assertEquals("Mia", c.getString(1));
        // Row 1 of the dress list is stored as dress flag 14.
        assertEquals(14, c.getInt(2));

        // Reopening with NewPeopleFlg false and the saved _id loads the outfit, which shows in
        // dressIndex coming back as 1.
        DressUpActivity b = DressUpTest.open(true, new Intent().putExtra("NewPeopleFlg", false).putExtra("ID", c.getInt(0)));
        assertEquals(1, DressUpActivity.dressIndex);
        DressUpTest.tapItem(b, R.id.item_icon08IV, R.id.itemList_icon04, 2);
        // The second save keeps the count at 1 and rewrites the name and the bag flag on the same
        // row; bag row 2 is stored as 12.
        saveAs(b, "Mia 2");
        c = dolls();
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getCount());
        assertEquals("Mia 2", c.getString(1));
        assertEquals(12, c.getInt(3));
    }

    @Test
    public void pictureGoesToTheGalleryOrTheNoStorageDialogShows() {
        DressUpActivity a = DressUpTest.openNew(true);
        a.findViewById(R.id.recordBtn).performClick();
        // With storage mounted, the image is inserted under the external images URI and the
        // confirm message is shown.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        a.findViewById(R.id.pictureSaveBtn).performClick();
        assertEquals(a.getString(R.string.confirmInfo), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        Uri inserted = shadowOf(a.getContentResolver()).getInsertStatements().get(0).getUri();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserted);

        // The test records again before the second save and then removes storage, which leads to
        // the warning message instead.
        a.findViewById(R.id.recordBtn).performClick();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        a.findViewById(R.id.pictureSaveBtn).performClick();
        assertEquals(a.getString(R.string.warningInfo), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void otherButtonsOpenTheirScreens() {
        DressUpActivity a = DressUpTest.openNew(true);
        a.findViewById(R.id.explainBtn).performClick();
        assertEquals(InterpretActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.lineBtn).performClick();
        assertEquals(Uri.parse("line://shop/detail/1012377"), shadowOf(a).getNextStartedActivity().getData());
        // A new doll wears nothing, so the quest screen is started with notWearing true and the
        // dress-up screen finishes.
        a.findViewById(R.id.item_icon09IV).performClick();
        Intent quests = shadowOf(a).getNextStartedActivity();
        assertEquals(SituationSelectActivity.class.getName(), quests.getComponent().getClassName());
        assertTrue(quests.getBooleanExtra("notWearing", false));
        assertTrue(a.isFinishing());
    }
}
