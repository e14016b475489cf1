/*
 * Tests the personal-info screens: a head photo picked from the gallery and cropped, the saving of
 * the name, the path where the upload fails, and the input checks that run before any save.
 * galleryPicture writes a real PNG at the file path that a new MediaStore row reports. pickHead
 * then walks through the pick dialog and the crop screen, and passes the crop's result back to the
 * info screen itself. Outcomes are read from the backend's stored user and files, from the
 * userInfo shared preferences, and from toasts.
 */
package com.dallerio.basic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.dallerio.AppTest;
import com.dallerio.dochomeresident.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import backend.Backend;
import backend.Rec;

public class ProfileInfoTest extends AppTest {

    /**
     * A distinct colour, so the picture can still be recognised by near() after cropping and
     * scaling.
     */
    private static final int GREEN = Color.rgb(30, 160, 90);

    /** Puts a 300 x 240 picture of one colour into the phone's gallery (the MediaStore). */
    private void galleryPicture() throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "gallery.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The row's DATA column gives the file path that the inserted entry points at; the PNG is
        // written there below.
        Cursor row = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File file = new File(row.getString(0));
        row.close();
        // The directory may not exist yet, and opening the stream would fail without it.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(GREEN);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the single colour survives the encode exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Picks the gallery picture as the head photo and crops it. */
    private void pickHead(ModifyPersonalInfoActivity info) {
        info.findViewById(R.id.head_img).performClick();
        latestDialog().findViewById(R.id.upimg_popupwindows_photo).performClick();
        Intent crop = nextStarted();
        ClipImageActivity clip = launch(crop);
        clip.findViewById(R.id.clipsure_bt).performClick();
        // The crop screen's result is handed to the info screen explicitly, keyed by the same crop
        // intent, so the info screen receives what the crop produced.
        shadowOf(info).receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
    }

    /**
     * Compares the red, green and blue channels each within 9 and ignores alpha. For example, (35,
     * 155, 95) is near GREEN, while (30, 172, 90) is not, because its green differs by 12.
     */
    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 10 && Math.abs(Color.green(a) - Color.green(b)) < 10
                && Math.abs(Color.blue(a) - Color.blue(b)) < 10;
    }

    @Test
    public void headPhotoAndNameAreSavedAndTheMineTabShowsThePhoto() throws Exception {
        logIn();
        galleryPicture();
        // A controller rather than a launched activity, so it can be paused and resumed later to
        // refresh the mine tab.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        mineTab(main.get());
        main.get().findViewById(R.id.mine_grxx_tv).performClick();
        ModifyPersonalInfoActivity info = launch(nextStarted());

        pickHead(info);
        type(info, R.id.name_edit, "张小三");
        info.findViewById(R.id.function_textview).performClick();
        // Waiting for the screen to finish keeps the backend from being read before the save
        // completes.
        waitFor("the profile to be saved", info::isFinishing);

        Rec user = Backend.state().userByPhone(PHONE);
        assertEquals("张小三", user.s("name"));
        // the square crop of the picture arrived
        assertEquals(240, ImageIO.read(new ByteArrayInputStream(Backend.state().files.get(user.s("photo")))).getWidth());

        main.pause().resume();
        ImageView head = main.get().findViewById(R.id.minehead_img);
        waitFor("the mine tab to show the photo", () -> {
            Drawable d = head.getDrawable();
            // Pixel (1, 1) lies inside the picture, so a bitmap of any other colour, such as a
            // default head image, fails the check.
            return d instanceof BitmapDrawable && near(((BitmapDrawable) d).getBitmap().getPixel(1, 1), GREEN);
        });
        assertTrue(texts(main.get()).contains("张小三"));
        // the photo's address is saved as the login saves it (the profile screens load it from there)
        String saved = app.getSharedPreferences("userInfo", 0).getString("photo", null);
        // Logging in again rewrites the photo preference. Equality shows the profile save stored
        // the same value that the login stores.
        logIn();
        assertEquals(app.getSharedPreferences("userInfo", 0).getString("photo", null), saved);
    }

    @Test
    public void aSaveWhoseUploadFailsKeepsTheScreenOpen() throws Exception {
        logIn();
        galleryPicture();
        PersonalInformationActivity profile = launch(PersonalInformationActivity.class);
        ModifyPersonalInfoActivity info = launch(ModifyPersonalInfoActivity.class);
        pickHead(info);
        // Stopping the backend after the pick makes the save's upload fail.
        backend.stop();
        info.findViewById(R.id.function_textview).performClick();
        waitFor("the photo's failure", () -> "保存失败".equals(latestToast()));
        assertFalse(info.isFinishing());

        // Clears recorded toasts, so the next wait cannot match the failure toast shown above.
        ShadowToast.reset();
        // The profile screen launched first is still usable, and it is now saved against the
        // stopped backend.
        type(profile, R.id.name_edit, "张三");
        type(profile, R.id.idno_edit, "410802199003150033");
        profile.findViewById(R.id.function_textview).performClick();
        waitFor("the profile's failure", () -> "保存失败".equals(latestToast()));
        assertFalse(profile.isFinishing());
    }

    @Test
    public void requiredFieldsAndIdNumbersAreCheckedBeforeSaving() {
        // a user whose profile has no name or ID number yet, as ordering finds it
        synchronized (Backend.state()) {
            Backend.state().userByPhone(PHONE).set("name", "").set("idNo", "");
        }
        logIn();
        Rec user = Backend.state().userByPhone(PHONE);
        PersonalInformationActivity profile = launch(PersonalInformationActivity.class);
        // Saving with an empty name is refused first, before the ID number is looked at.
        profile.findViewById(R.id.function_textview).performClick();
        assertEquals("请输入姓名", latestToast());
        type(profile, R.id.name_edit, "张三");
        // This ID differs from the accepted one below only in its final digit, so the check
        // rejects it on that digit alone.
        type(profile, R.id.idno_edit, "410802199003150034");
        profile.findViewById(R.id.function_textview).performClick();
        assertEquals("身份证号码格式不正确!", latestToast());
        // The pause gives any request that was wrongly sent time to land, before the assertion
        // shows the name was not saved.
        settle(300);
        assertEquals("", user.s("name"));
        type(profile, R.id.idno_edit, "410802199003150033");
        profile.findViewById(R.id.function_textview).performClick();
        waitFor("the profile to be saved", profile::isFinishing);
        assertEquals("张三", user.s("name"));
        assertEquals("410802199003150033", user.s("idNo"));
        // A successful save also writes the ID number into the userInfo preferences.
        assertEquals("410802199003150033", app.getSharedPreferences("userInfo", 0).getString("idNo", ""));

        // The member count is taken before the add, to show that the rejected add created nothing.
        int members = Backend.state().members.size();
        AddFamilyActivity family = launch(AddFamilyActivity.class);
        type(family, R.id.name_edit, "王芳");
        type(family, R.id.phone_edit, "13900000003");
        // The final digit differs from the one accepted earlier for the same prefix. Note that
        // this screen's toast ends in two exclamation marks.
        type(family, R.id.idno_edit, "410802198507120029");
        family.findViewById(R.id.function_textview).performClick();
        assertEquals("身份证号码格式不正确!!", latestToast());

        // The ADD value under tag_text opens the address screen for a new address.
        Intent add = new Intent(app, AddEditMyServiceAddressActivity.class).putExtra("tag_text", "ADD");
        AddEditMyServiceAddressActivity address = launch(add);
        type(address, R.id.address_et, "5号楼101");
        address.findViewById(R.id.save_bt).performClick();
        // Only the detail line was typed and no area was chosen, so the save is refused.
        assertEquals("请选择地址", latestToast());
        settle(300);
        assertEquals(members, Backend.state().members.size());
        assertEquals(1, Backend.state().addresses.size());
    }
}
