/*
 * Drives the worker's centre tab and the screens it opens under Robolectric, with every request
 * going to TestServer. Each test logs in with its own phone number through the SMS code and login
 * requests, then stores the token in shared preferences, where both the helpers and the activities
 * read it. The tests start activities, tap views, and answer started activities by hand. Results
 * show up only after the server replies, so assertions wait with TestServer.waitFor until a view
 * shows the expected text instead of checking right after a tap. Dialog fragments need the main
 * looper idled before they can be found.
 */
package com.syvenor.laborshare.ui.worker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.syvenor.laborshare.Api;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.TestServer;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.LoginGetMsgCodeResponse;
import com.syvenor.laborshare.network.response.LoginResultResponse;
import com.syvenor.laborshare.network.response.WorkerInfoResponse;
import com.syvenor.laborshare.ui.common.ui.AcAboutUs;
import com.syvenor.laborshare.ui.common.ui.AcPreViewResume;
import com.syvenor.laborshare.ui.common.ui.AcSetHeadPhoto;
import com.syvenor.laborshare.ui.common.ui.AcSetting;
import com.syvenor.laborshare.ui.common.ui.Ac_SetPassword;
import com.syvenor.laborshare.ui.company.ui.AcLabel;
import com.syvenor.laborshare.ui.home.ui.AcMain;
import com.syvenor.laborshare.ui.login.ui.LoginActivity;
import com.syvenor.laborshare.ui.worker.ui.AcAddEvaluation;
import com.syvenor.laborshare.ui.worker.ui.AcEditUserInfo;
import com.syvenor.laborshare.ui.worker.ui.AcMyResume;
import com.syvenor.laborshare.ui.worker.ui.AcNewWorkTagList;
import com.syvenor.laborshare.ui.worker.ui.AcWorkExperience;
import com.syvenor.laborshare.ui.worker.ui.AcWorkerBusinessCardShare;
import com.syvenor.laborshare.ui.worker.ui.AcWorkerCertified;
import com.syvenor.laborshare.ui.worker.ui.FgWorkerUserCentre;
import com.syvenor.laborshare.utils.DictUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The worker's "me" tab and the screens it opens, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkerCentreTest {
    /**
     * Path prefix put after NetworkConfig.NETWORK_URL in every URL the helpers build, e.g.
     * "common/dict" becomes NETWORK_URL + "/api/share/v1/common/dict".
     */
    private static final String API = "/api/share/v1/";
    /**
     * Robolectric's application context; the preferences written through it are the ones the
     * started activities read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Stores the dictionary as the splash screen does; DictUtils reads it only once, so its instance is renewed. */
    @Before
    public void setUp() throws Exception {
        // Obtained before the first request is sent; the returned value is not needed here.
        TestServer.get();
        Reply dict = new Reply();
        // Uses getJSON, so the answer comes back raw through onGetJsonApiRequestSuccess; no login
        // has happened yet, so params() sends whatever token is stored, or "" if none is.
        NetWorkHelper.getInstens().getJSON(dict, NetworkConfig.NETWORK_URL + API + "common/dict", params(), 1);
        SharedPreferenceUtils.putString(context, "dict", dict.await().toString());
        // The field is static, so set(null, null) clears it without an instance; the next
        // DictUtils use then builds from the "dict" value just stored, not from an earlier test's.
        Field instance = DictUtils.class.getDeclaredField("dictUtils");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** The answer to one request. */
    private static final class Reply implements NetWorkHelper.ApiRequestListener, NetWorkHelper.GetJsonApiRequestListener {
        /**
         * Stays null until a success callback fires and is never reset, so each request needs its
         * own Reply.
         */
        private Object value;

        /**
         * Both success callbacks store into the same field, so one Reply serves get() and
         * getJSON() alike.
         */
        @Override
        public void onApiRequestSuccess(BaseResponse response, int requestCode) {
            value = response;
        }

        @Override
        public void onGetJsonApiRequestSuccess(Object object, int requestCode) {
            value = object;
        }

        /**
         * Error callbacks record nothing, so for a refused request await's condition never becomes
         * true.
         */
        @Override
        public void onApiRequestError(String message, int requestCode) {
        }

        @Override
        public void onGetJsonApiRequestError(String message, int requestCode) {
        }

        /**
         * Returns whatever the success callback stored, typed as Object; callers cast it to the
         * response class they asked for.
         */
        Object await() {
            TestServer.waitFor(() -> value != null);
            return value;
        }
    }

    /**
     * Starts from the stored token (empty if none) and deviceType and portType "1", then adds the
     * arguments as key, value pairs. A later pair with the same key replaces an earlier one, e.g.
     * params("token", "x") overrides the stored token. An odd argument count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreferenceUtils.getString(context, "token", ""));
        params.put("deviceType", "1");
        params.put("portType", "1");
        for (int i = 0; i < keysAndValues.length; i += 2) params.put(keysAndValues[i], keysAndValues[i + 1]);
        return params;
    }

    private Object get(String path, Class<?> type, String... keysAndValues) {
        Reply reply = new Reply();
        // Request code 1 is passed on every call; the response is parsed into the given class.
        NetWorkHelper.getInstens().get(reply, NetworkConfig.NETWORK_URL + API + path, params(keysAndValues), 1, type);
        return reply.await();
    }

    /** Logs in as a worker by SMS code, with the requests the login screen sends. */
    private void login(String phone) {
        // "1" is the worker value for port_type, written before any request of the login.
        SharedPreferenceUtils.putString(context, "port_type", "1");
        get("common/code", LoginGetMsgCodeResponse.class, "phone", phone);
        // The code request must come first: lastCode(phone) reads the code the server produced for
        // it.
        LoginResultResponse login = (LoginResultResponse) get("common/login", LoginResultResponse.class,
                "phone", phone, "code", TestServer.get().lastCode(phone));
        // From here on, params() and every opened screen send this token.
        SharedPreferenceUtils.putString(context, "token", login.getToken());
        SharedPreferenceUtils.putString(context, "phoneNum", phone);
    }

    private WorkerInfoResponse info() {
        return (WorkerInfoResponse) get("person/info", WorkerInfoResponse.class);
    }

    /**
     * Runs the main looper's queued tasks, e.g. a committed dialog fragment or the work after a
     * dialog button.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view; xUtils drops a click that comes within 300 ms of the one before. */
    private static void click(View view) {
        try {
            // 310 ms is 10 ms past the window, so consecutive taps in a test all register, at the
            // cost of that wait per tap.
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        view.performClick();
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) texts.add(((TextView) group.getChildAt(i)).getText().toString());
        return texts;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call moves to the next started
     * screen; with none started it throws a NullPointerException.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Starts the screen the activity has just asked for, as the system would. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Peeks first so the check does not use up the intent, then takes it and builds the screen
        // with it, so its extras reach the new activity.
        assertEquals(type.getName(), shadowOf(from).peekNextStartedActivity().getComponent().getClassName());
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Hands the result of the screen started from `from` back to it. */
    private static void returnResult(Activity from, Intent request, Activity started) {
        // Passes the code and intent the started screen set through setResult to the caller's
        // onActivityResult.
        shadowOf(from).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** Picks one row per column in the picker dialog on screen and confirms. */
    private static void pick(int... rows) {
        // Columns are matched to arguments in layout order, e.g. pick(2, 1) clicks row 2 of the
        // first list and row 1 of the second. The clicked row view is freshly made from the
        // adapter, not taken from the screen.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<ListView> columns = find(dialog.getWindow().getDecorView(), ListView.class, new ArrayList<>());
        for (int i = 0; i < rows.length; i++) {
            ListView column = columns.get(i);
            column.performItemClick(column.getAdapter().getView(rows[i], null, column), rows[i], rows[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The views of this type under the root, in layout order. */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> out) {
        // A matching view is added without searching its children; only non-matching ViewGroups
        // are descended.
        if (type.isInstance(view)) out.add(type.cast(view));
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), type, out);
        }
        return out;
    }

    private static View dialog(FragmentManager manager, String tag) {
        // Idles first so a just-committed DialogFragment is attached; an unknown tag makes the
        // cast call throw a NullPointerException.
        idle();
        return ((DialogFragment) manager.findFragmentByTag(tag)).getView();
    }

    /** An image file as the gallery or the crop screen would leave it. */
    private File image(String name) throws IOException {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 60 by 40 JPEG at quality 90: small, but a real image the screens can decode.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Answers the crop screen the activity opened with a cropped image at its output address. */
    private void crop(Activity activity) throws IOException {
        // Takes the crop request from the started activities, then puts an image at the address it
        // asked for before answering RESULT_OK.
        Intent request = shadowOf(activity).getNextStartedActivity();
        Uri output = request.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        File cropped = new File(output.getPath());
        // The output folder may not exist yet, and renameTo fails when the target's folder is
        // missing.
        cropped.getParentFile().mkdirs();
        assertTrue(image("crop.jpg").renameTo(cropped));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
    }

    /** What the server serves at this address. */
    private static String served(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // ISO-8859-1 maps each byte to one character, so any body decodes and its length
            // equals the byte count.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    private static AcMain openCentre() {
        // Opening AcMain shows the home tab first; tapping rbMine switches to the centre, and idle
        // lets that switch finish.
        AcMain main = Robolectric.setupActivity(AcMain.class);
        click(main, R.id.rbMine);
        idle();
        return main;
    }

    private static AcMyResume openResume(String shown, int id) {
        AcMyResume resume = Robolectric.setupActivity(AcMyResume.class);
        // The given text appearing in the view is the sign that the resume's info has arrived.
        TestServer.waitFor(() -> shown.equals(text(resume, id)));
        return resume;
    }

    // ---- screens ------------------------------------------------------------------------------

    @Test
    public void centreTabShowsMyAccountAndAsksForAResumeBeforeCertification() {
        // Each test logs in with a different phone number, so records made by one test do not
        // affect the others.
        login("13900000001");
        AcMain main = openCentre();
        TestServer.waitFor(() -> "13900000001".equals(text(main, R.id.tvMobile)));
        // A new account shows 25 points and 0 visitors.
        assertEquals(Arrays.asList("当前25积分", "0"), Arrays.asList(text(main, R.id.tvBeans), text(main, R.id.tvVisitorNum)));
        click(main, R.id.layResume);
        assertEquals(AcMyResume.class.getName(), next(main));

        // Without a filled-in resume, certification opens UnInfoDialog instead of a screen, and
        // confirming it leads to the resume.
        click(main, R.id.layCertified);
        // The dialog lives in the child fragment manager of the centre fragment in layContent, not
        // in the activity's own manager.
        FragmentManager centre = main.getSupportFragmentManager().findFragmentById(R.id.layContent).getChildFragmentManager();
        click(dialog(centre, "UnInfoDialog").findViewById(R.id.tvConfirm));
        assertEquals(AcMyResume.class.getName(), next(main));
    }

    @Test
    public void centreWhoseInfoFailedToComeOpensOnlyThePhotoScreen() {
        SharedPreferenceUtils.putString(context, "token", "expired"); // the info request is refused
        SharedPreferenceUtils.putString(context, "port_type", "1");
        AcAboutUs host = Robolectric.setupActivity(AcAboutUs.class); // holds the centre alone, without the home tab's requests
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FgWorkerUserCentre()).commitNow();
        // The refused info request makes the centre start LoginActivity; the test waits for that
        // start.
        TestServer.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), next(host));
        // These two taps must start nothing: next() below would otherwise return their screen
        // instead of the photo screen.
        click(host, R.id.layCertified);
        click(host, R.id.layNotifyCanClick);
        click(host, R.id.layPhoto);
        assertEquals(AcSetHeadPhoto.class.getName(), next(host));
    }

    @Test
    public void baseInfoAndJobIntentionSavedInTheirEditorsShowOnResumePreviewAndCentre() {
        login("13900000002");
        AcMyResume resume = openResume("13900000002", R.id.tvMobile);
        click(resume, R.id.tvEdit1);
        AcEditUserInfo edit = open(resume, AcEditUserInfo.class);
        type(edit, R.id.etName, "张三");
        type(edit, R.id.etAge, "30");
        click(edit, R.id.laySex);
        // The picked rows come back as the shown values checked further down: sex row 1 gives "女",
        // education row 2 gives "高中/中专", and work life row 1 gives "1-3年".
        pick(1);
        click(edit, R.id.layEducation);
        pick(2);
        click(edit, R.id.layAddress);
        pick(2, 1);
        click(edit, R.id.layWorkLife);
        pick(1);
        click(edit, R.id.tvRight);
        // The editor finishes only after its save is accepted, so waiting on isFinishing waits for
        // the server.
        TestServer.waitFor(edit::isFinishing);

        click(resume, R.id.layAddWorkExperience);
        AcWorkExperience work = open(resume, AcWorkExperience.class);
        click(work, R.id.layWorkType);
        pick(1, 0);
        click(work, R.id.layCity);
        // Three columns give the province, city, and district later shown as "山东省 济南市 历下区".
        pick(2, 0, 0);
        click(work, R.id.layWorkSalary);
        pick(1);
        click(work, R.id.layWorkState);
        pick(0);
        click(work, R.id.layJobType);
        pick(0);
        click(work, R.id.tvRight);
        TestServer.waitFor(work::isFinishing);

        // A new resume screen is opened so it loads the saved data; it waits for the saved name.
        AcMyResume again = openResume("张三", R.id.tvName);
        List<String> shown = new ArrayList<>();
        for (int id : new int[]{R.id.tvSex, R.id.tvAge, R.id.tvEducation, R.id.tvWorkLife, R.id.tvAddress,
                R.id.tvWorkType, R.id.tvServerCount, R.id.tvWorkSalary, R.id.tvWorkState, R.id.tvJobType}) {
            shown.add(text(again, id));
        }
        // The resume shows tvServerCount with a leading space, while the preview at the next step
        // shows the same places without it.
        assertEquals(Arrays.asList("女", "30", "高中/中专", "1-3年", "青岛市", "电工", " 山东省 济南市 历下区",
                "3000-5000", "离职-随时到岗", "全职"), shown);

        click(again, R.id.layPreview);
        AcPreViewResume preview = open(again, AcPreViewResume.class);
        TestServer.waitFor(() -> "山东省 济南市 历下区".equals(text(preview, R.id.tvServerCount)));
        AcMain main = openCentre();
        // The centre opened afterwards shows the name saved in the editor.
        TestServer.waitFor(() -> "张三".equals(text(main, R.id.tvUserName)));
    }

    @Test
    public void evaluationWithSkillPersonalAndOwnTagsShowsOnResume() {
        login("13900000003");
        AcMyResume resume = openResume("13900000003", R.id.tvMobile);
        click(resume, R.id.layAddEducationExperience);
        AcAddEvaluation evaluation = open(resume, AcAddEvaluation.class);

        click(evaluation, R.id.layWorkTagList);
        // Peeked before open() takes it, because returnResult needs the same request intent.
        Intent request = shadowOf(evaluation).peekNextStartedActivity();
        AcNewWorkTagList skills = open(evaluation, AcNewWorkTagList.class);
        RecyclerView groups = skills.findViewById(R.id.rlData);
        ((ViewGroup) groups.getChildAt(1).findViewById(R.id.layFlow)).getChildAt(0).performClick();
        click(skills, R.id.imgClose);
        returnResult(evaluation, request, skills);
        // After one skill tag is chosen, the count "1" is shown.
        assertEquals("1", text(evaluation, R.id.tvWorkTagList));

        click(evaluation, R.id.layTagList);
        request = shadowOf(evaluation).peekNextStartedActivity();
        AcLabel labels = open(evaluation, AcLabel.class);
        ViewGroup flow = labels.findViewById(R.id.flowLayout);
        // Children 0 and 3 are tags; child 4 opens a text input for a tag of one's own, three tags
        // in all.
        flow.getChildAt(0).performClick();
        flow.getChildAt(3).performClick();
        flow.getChildAt(4).performClick();
        // The input is a support-library AlertDialog, so it is fetched with
        // ShadowDialog.getLatestDialog rather than ShadowAlertDialog.
        android.support.v7.app.AlertDialog input = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        find(input.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).setText("能熬夜");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(labels, R.id.imgClose);
        returnResult(evaluation, request, labels);
        assertEquals("3", text(evaluation, R.id.tvTagList));

        type(evaluation, R.id.etPersonRemark, "踏实肯干");
        click(evaluation, R.id.tvRight);
        TestServer.waitFor(evaluation::isFinishing);

        AcMyResume again = openResume("踏实肯干", R.id.tvSelfe);
        assertEquals(Arrays.asList("叉车证"), texts(again.findViewById(R.id.flowWorkTagLayout)));
        // The own tag typed in the dialog is listed after the two picked ones.
        assertEquals(Arrays.asList("吃苦耐劳", "守时守信", "能熬夜"), texts(again.findViewById(R.id.flowPersonLayout)));
    }

    @Test
    public void myCardOpensFromTheResumePreviewAndIsSharedToWeChat() throws IOException {
        login("13900000004");
        AcMyResume resume = openResume("13900000004", R.id.tvMobile);
        click(resume, R.id.imgShare);
        // Sharing from the resume is refused while the worker's info is not filled in.
        assertEquals("请先完善个人信息！", ShadowToast.getTextOfLatestToast());

        click(resume, R.id.layPreview);
        AcPreViewResume preview = open(resume, AcPreViewResume.class);
        TestServer.waitFor(() -> "13900000004".equals(text(preview, R.id.tvMobile)));
        click(preview, R.id.tvRight);
        AcWorkerBusinessCardShare card = open(preview, AcWorkerBusinessCardShare.class);
        // The card page's loaded URL is fetched directly and must contain the phone number.
        assertTrue(served(shadowOf((WebView) card.findViewById(R.id.web_view)).getLastLoadedUrl()).contains("13900000004"));
        click(card, R.id.tvShare);
        // Item 0 is the first share target in the list; success is known only from the toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestServer.waitFor(() -> "分享成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void certificationPhotoCroppedAndUploadedPutsMeUnderReview() throws IOException {
        login("13900000005");
        // Fills the resume on the server directly, so the certification tap opens
        // AcWorkerCertified instead of UnInfoDialog.
        Api.saveResume("name", "李四", "serverCityName", "济南市", "personRemark", "会开叉车");
        AcMain main = openCentre();
        TestServer.waitFor(() -> "李四".equals(text(main, R.id.tvUserName)));
        click(main, R.id.layCertified);
        AcWorkerCertified certified = open(main, AcWorkerCertified.class);

        Api.installGallery();
        click(certified, R.id.imgWorkerCertified);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_gallery).performClick();
        // The gallery's answer carries the image as a file Uri in the intent's data; the crop step
        // follows.
        shadowOf(certified).receiveResult(shadowOf(certified).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image("card.jpg"))));
        crop(certified);
        click(certified, R.id.btnCardUpload);
        // layShenHeZhong becoming visible is the screen's sign that the upload was accepted.
        TestServer.waitFor(() -> certified.findViewById(R.id.layShenHeZhong).getVisibility() == View.VISIBLE);
        WorkerInfoResponse info = info();
        assertEquals("3", info.getInfo().getPersonState()); // approved at the next request: the tests' review time is 0
        // The stored photo path is served under /files/ and must not be empty.
        assertTrue(served(TestServer.get().baseUrl() + "/files/" + info.getInfo().getPersonPhoto()).length() > 0);
    }

    @Test
    public void headPhotoPickedFromTheCentreIsCroppedUploadedAndServed() throws IOException {
        login("13900000006");
        AcMain main = openCentre();
        TestServer.waitFor(() -> "13900000006".equals(text(main, R.id.tvMobile)));
        click(main, R.id.layPhoto);
        AcSetHeadPhoto head = open(main, AcSetHeadPhoto.class);
        click(head, R.id.tvSelect);
        // The image selector's answer is a list holding one path under
        // ImageSelector.SELECT_RESULT.
        shadowOf(head).receiveResult(shadowOf(head).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(ImageSelector.SELECT_RESULT, new ArrayList<>(Arrays.asList(image("photo.jpg").getPath()))));
        crop(head);
        // The toast is the only sign on screen that the head photo upload finished.
        TestServer.waitFor(() -> "头像设置成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(served(TestServer.get().baseUrl() + "/files/" + info().getInfo().getHeadPhoto()).length() > 0);
    }

    @Test
    public void settingsChangeThePasswordShowTheVersionAndLogOut() {
        login("13900000007");
        AcMain main = openCentre();
        click(main, R.id.setting);
        AcSetting setting = open(main, AcSetting.class);
        click(setting, R.id.laySetPassword);
        Ac_SetPassword password = open(setting, Ac_SetPassword.class);
        assertEquals("13900000007", text(password, R.id.tvPhoneNum));
        type(password, R.id.etPassword1, "abc123");
        type(password, R.id.etPassword2, "abc123");
        click(password, R.id.tvRight);
        TestServer.waitFor(password::isFinishing);
        // A result of "0" from passLogin means the new password logs in; compare "1" in the next
        // test, where none was set.
        assertEquals("0", ((LoginResultResponse) get("common/passLogin", LoginResultResponse.class,
                "phone", "13900000007", "password", "abc123")).getResult());

        click(setting, R.id.layAboutUs);
        assertEquals("当前版本 1.0", text(open(setting, AcAboutUs.class), R.id.tvVersionCode));

        click(setting, R.id.tvLogout);
        // ExitDialog sits in the settings screen's own fragment manager; confirming it starts
        // LoginActivity and clears the stored token to "".
        click(dialog(setting.getSupportFragmentManager(), "ExitDialog").findViewById(R.id.tvConfirm));
        assertEquals(LoginActivity.class.getName(), next(setting));
        assertEquals("", SharedPreferenceUtils.getString(context, "token", ""));
    }

    // ---- rules --------------------------------------------------------------------------------

    @Test
    public void passwordMustMixLettersAndDigitsAndBeTypedTwice() {
        login("13900000008");
        Ac_SetPassword password = Robolectric.setupActivity(Ac_SetPassword.class);
        // Digits alone are refused with the mixing rule before the two fields are compared.
        type(password, R.id.etPassword1, "123456");
        type(password, R.id.etPassword2, "123456");
        click(password, R.id.tvRight);
        assertEquals("请输入6~12位，字母和数字的组合密码！", Api.prompt(password));
        type(password, R.id.etPassword1, "abc123");
        type(password, R.id.etPassword2, "abc124");
        click(password, R.id.tvRight);
        assertEquals(context.getString(R.string.password_confirmPassword_err), Api.prompt(password));
        // Neither refused attempt set a password, so the password login gets result "1".
        assertEquals("1", ((LoginResultResponse) get("common/passLogin", LoginResultResponse.class,
                "phone", "13900000008", "password", "abc123")).getResult());
    }

    @Test
    public void resumeEditorsRefuseAnAgeOutOfRangeAnEmptyNameAndNoTags() {
        login("13900000009");
        // Fills every field the editor checks, so the refusals below come only from the age and
        // the name.
        Api.saveResume("name", "王五", "age", "30", "sex", "1", "education", "2", "originProvinceName", "山东省", "originCityName", "济南市", "worklife", "1");
        AcMyResume resume = openResume("王五", R.id.tvName);
        click(resume, R.id.tvEdit1);
        AcEditUserInfo edit = open(resume, AcEditUserInfo.class);
        // Age 60 is refused with the range prompt.
        type(edit, R.id.etAge, "60");
        click(edit, R.id.tvRight);
        assertEquals("抱歉，您的年龄不符合要求，只有18~60岁之间的人才可以接受招聘！", Api.prompt(edit));
        type(edit, R.id.etName, "");
        click(edit, R.id.tvRight);
        assertEquals(context.getString(R.string.name_not_empty), Api.prompt(edit));

        click(resume, R.id.tvEdit3);
        AcAddEvaluation evaluation = open(resume, AcAddEvaluation.class);
        type(evaluation, R.id.etPersonRemark, "踏实肯干");
        click(evaluation, R.id.tvRight);
        assertEquals("请选择工作标签！", Api.prompt(evaluation));
        // The server still holds age "30", so neither refused save reached it.
        assertEquals("30", info().getInfo().getAge());
    }
}
