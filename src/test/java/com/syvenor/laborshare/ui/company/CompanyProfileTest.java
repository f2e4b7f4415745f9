/*
 * Robolectric tests of the company profile screens. The info screen opens an edit screen, which
 * gets a place picked on the map, a company type, welfare tags from the label screen, and a
 * contact from its own screen; all of these must come back from the server. A second test gets the
 * office certified with a licence photo and checks that job management opens once the review time
 * has passed. Robolectric does not chain activities by itself, so helpers do that work. click
 * idles the main looper after a tap. open pops the started intent and builds its activity.
 * returnResult feeds a result back. pick and find work on the latest dialog.
 */
package com.syvenor.laborshare.ui.company;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvenor.laborshare.Api;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.TestServer;
import com.syvenor.laborshare.network.response.CompanyInfoResponse;
import com.syvenor.laborshare.ui.company.ui.AcAddContactsInfo;
import com.syvenor.laborshare.ui.company.ui.AcCompanyCertified;
import com.syvenor.laborshare.ui.company.ui.AcCompanyInfo;
import com.syvenor.laborshare.ui.company.ui.AcEditCompanyInfo;
import com.syvenor.laborshare.ui.company.ui.AcLabel;
import com.syvenor.laborshare.ui.company.ui.AcJobManagement;
import com.syvenor.laborshare.ui.company.ui.AcUploadIdCard;
import com.syvenor.laborshare.ui.home.ui.AcMain;
import com.syvenor.laborshare.network.response.DeansTypeResponse;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompanyProfileTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.get();
        Api.loadDict();
    }

    private static void click(Activity activity, int id) {
        // Idling the main looper runs the work the tap posted, so the next line sees its effects.
        Api.tap(activity.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a field as a user does (the field takes the focus). */
    private static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the screen `from` started last and returns it with the request that started it. */
    private static <T extends Activity> T open(Activity from, Class<T> type, Intent[] request) {
        // The intent is handed back through the array, so the caller can later pass it to
        // returnResult.
        request[0] = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), request[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, request[0]).setup().get();
    }

    private static void returnResult(Activity from, Intent request, Activity started) {
        // Hands the result code and data of the started screen back to the screen that started it.
        shadowOf(from).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** Picks the row in the one-column picker on screen and confirms. */
    private static void pick(int row) {
        // Works on the latest AlertDialog and its first ListView, then presses the positive button
        // to confirm.
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView column = find(dialog.getWindow().getDecorView(), ListView.class);
        column.performItemClick(column.getAdapter().getView(row, null, column), row, row);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <V extends View> V find(View view, Class<V> type) {
        // A depth-first search that returns the first view of the type in pre-order, or null if
        // none is found.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Company data (address picked on the map in 临沂, type, welfare tags) and the contact, saved and shown again. */
    @Test
    public void profileWithMapAddressTagsAndContactIsSavedAndShown() {
        Api.login("13960000001", "2");
        AcCompanyInfo info = Robolectric.buildActivity(AcCompanyInfo.class).setup().get();
        // The add row becomes visible only after the office info loads.
        TestServer.waitFor(() -> info.findViewById(R.id.layAddOfficeInfo).getVisibility() == View.VISIBLE);
        Intent[] request = new Intent[1];
        click(info, R.id.layAddOfficeInfo);
        AcEditCompanyInfo edit = open(info, AcEditCompanyInfo.class, request);
        // Kept apart because request[0] is overwritten by the label screen.
        Intent editRequest = request[0];
        click(edit, R.id.tvRight);
        // Saving with no name is refused with a prompt.
        assertEquals("请输入企业名称！", Api.prompt(edit));

        type(edit, R.id.etName, "鲁中机械厂");
        click(edit, R.id.layCity);
        // Picking the city and district fills the address as province, city and district.
        Api.pickPlace(edit, "临沂市", "兰山");
        assertEquals("山东省 临沂市 兰山区", text(edit, R.id.tvAddress));

        click(edit, R.id.layCompanyType);
        // Row 1 of the company-type picker.
        pick(1);
        click(edit, R.id.layWelfare);
        AcLabel labels = open(edit, AcLabel.class, request);
        ViewGroup flow = labels.findViewById(R.id.flowLayout);
        flow.getChildAt(0).performClick();
        flow.getChildAt(1).performClick();
        // a name that is there already, or the back key, leaves the add chip unselected
        flow.getChildAt(flow.getChildCount() - 1).performClick();
        // The add chip opens an input dialog, and the text entered is the first label's own name.
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        find(input.getWindow().getDecorView(), EditText.class).setText(((TextView) flow.getChildAt(0)).getText());
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("请勿重复添加标签！", Api.prompt(labels));
        assertFalse(flow.getChildAt(flow.getChildCount() - 1).isSelected());
        flow.getChildAt(flow.getChildCount() - 1).performClick();
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(flow.getChildAt(flow.getChildCount() - 1).isSelected());
        // Closing the label screen ends it with the chosen labels as its result.
        click(labels, R.id.imgClose);
        returnResult(edit, request[0], labels);
        // The welfare row shows the number of labels chosen, here the two tapped above.
        assertEquals("2", text(edit, R.id.tvCompanyWelfare));
        type(edit, R.id.etIntroduce, "农机配件加工");
        click(edit, R.id.tvRight);
        TestServer.waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The edit screen's result goes back to the info screen, using the request saved earlier.
        returnResult(info, editRequest, edit);

        // A fresh info screen reloads the office from the server.
        AcCompanyInfo again = Robolectric.buildActivity(AcCompanyInfo.class).setup().get();
        TestServer.waitFor(() -> "鲁中机械厂".equals(text(again, R.id.tvName)));
        assertEquals("山东省 临沂市 兰山区", text(again, R.id.tvAddress));
        click(again, R.id.layContactsInfo);
        AcAddContactsInfo contact = open(again, AcAddContactsInfo.class, request);
        type(contact, R.id.etName, "周经理");
        type(contact, R.id.etMobile, "13960000002");
        click(contact, R.id.layContactPosition);
        // Row 0 of the position picker, which the saved contact later shows as "人事经理".
        pick(0);
        click(contact, R.id.tvRight);
        // Waits for the contact screen to finish, since it closes itself after saving.
        TestServer.waitFor(contact::isFinishing);
        AcCompanyInfo shown = Robolectric.buildActivity(AcCompanyInfo.class).setup().get();
        TestServer.waitFor(() -> "周经理".equals(text(shown, R.id.tvContactUser)));
        assertEquals("人事经理", text(shown, R.id.tvContactPosition));
    }

    /**
     * With profile and contact filled, the centre's 企业认证 opens certification; the licence photo puts the office under
     * review, and once the review time has passed 岗位管理 opens job management.
     */
    @Test
    public void licenceUploadIsReviewedThenJobManagementOpens() throws IOException {
        Api.login("13960000003", "2");
        // Seeds the company name and contact, so the centre lets certification go ahead.
        Api.call("office/saveInfo", Api.map("companyName", "鲁南建材", "contactUser", "钱经理"), Api.Saved.class);
        SharedPreferenceUtils.putString(context, "city_name", "济南市");
        ActivityController<AcMain> main = Robolectric.buildActivity(AcMain.class).setup();
        Api.tap(main.get().findViewById(R.id.rbMine));
        // Runs the tab's fragment transaction, so the centre's views exist before they are tapped.
        main.get().getSupportFragmentManager().executePendingTransactions();
        Api.tap(main.get().findViewById(R.id.layPhoto)); // before the office info has come: nothing opens
        // The name view may still be null until the centre fragment's view is built.
        TestServer.waitFor(() -> main.get().findViewById(R.id.tvUserName) != null && "鲁南建材".equals(text(main.get(), R.id.tvUserName)));
        // The office is held under review for a minute while the licence is uploaded. The finally
        // block sets the time back to 0 even if certification fails.
        TestServer.get().reviewMillis = 60000;
        try {
            // While the office is uncertified, this entry opens the certification screen.
            click(main.get(), R.id.layPositionManagement);
            certify(open(main.get(), AcCompanyCertified.class, new Intent[1]));
        } finally {
            TestServer.get().reviewMillis = 0;
        }
        TestServer.waitFor(() -> {
            // Each poll resumes the main screen, taps job management, and drains every started
            // intent, passing as soon as one targets AcJobManagement.
            main.pause().resume();
            click(main.get(), R.id.layPositionManage);
            for (Intent next; (next = shadowOf(main.get()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && AcJobManagement.class.getName().equals(next.getComponent().getClassName())) return true;
            }
            return false;
        });
        DeansTypeResponse tasks = (DeansTypeResponse) Api.call("common/beansType", Api.map(), DeansTypeResponse.class);
        assertEquals("1", tasks.getList().get(2).getRemarks()); // userAudit paid on approval
    }

    /** Picks licence certification and uploads the photo; the office is then under review. */
    private void certify(AcCompanyCertified certified) throws IOException {
        click(certified, R.id.layEnterprise);
        AcUploadIdCard upload = open(certified, AcUploadIdCard.class, new Intent[1]);
        assertEquals("营业执照或承包合同照片", text(upload, R.id.tvTip));

        // Installs a gallery app, so the gallery pick intent can be handled.
        Api.installGallery();
        click(upload, R.id.imgWorkerCertified);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_gallery).performClick();
        // Returns a freshly written photo as the gallery's choice; the screen then asks to crop
        // it.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image("licence.jpg"))));
        Intent crop = shadowOf(upload).getNextStartedActivity();
        // The crop screen is not run. A JPEG is moved to the output path it asked for, and then
        // its result is returned.
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The output folder may not exist yet, and renameTo fails without it.
        new File(output.getPath()).getParentFile().mkdirs();
        assertTrue(image("cropped.jpg").renameTo(new File(output.getPath())));
        shadowOf(upload).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        click(upload, R.id.btnCardUpload);
        // The under-review layout appears once the upload is accepted.
        TestServer.waitFor(() -> upload.findViewById(R.id.layShenHeZhong).getVisibility() == View.VISIBLE);
        // The server's office record is read back to confirm the change the upload made.
        CompanyInfoResponse info = (CompanyInfoResponse) Api.call("office/info", Api.map(), CompanyInfoResponse.class);
        assertEquals("2", info.getInfo().getOfficeState());
        assertEquals("2", info.getInfo().getOfficeType());
    }

    private File image(String name) throws IOException {
        // These images go in the app's cache folder, which the crop output path and the gallery
        // result can point to.
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
