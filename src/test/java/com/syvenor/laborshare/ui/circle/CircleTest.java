/*
 * Robolectric tests that drive the forum screens against the test server. They cover publishing a
 * post with images and topics, liking, commenting, sharing, opening photos, how enterprise posts
 * are signed, checks on the release screen, a refused second like, paging and an expired login.
 * login stores the token in shared preferences, and both publish and the screens under test read
 * it from there, so login must run before either. The call and publish helpers turn the
 * asynchronous NetWorkHelper callbacks into blocking calls. openCircle, topicList and newestRow
 * then rebuild the forum screen and find a post in a given topic tab.
 */
package com.syvenor.laborshare.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.syvenor.laborshare.Api;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.TestServer;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.LoginGetMsgCodeResponse;
import com.syvenor.laborshare.network.response.LoginResultResponse;
import com.syvenor.laborshare.ui.circle.adapter.CircleAdapter;
import com.syvenor.laborshare.ui.circle.ui.AcCircleDetail;
import com.syvenor.laborshare.ui.circle.ui.AcCircleRelease;
import com.syvenor.laborshare.ui.circle.ui.FgCircle;
import com.syvenor.laborshare.ui.circle.ui.FgCircleChild;
import com.syvenor.laborshare.ui.circle.ui.PhotoViewActivity;
import com.syvenor.laborshare.ui.home.adapter.GridImageAdapter;
import com.syvenor.laborshare.ui.home.ui.AcMain;
import com.syvenor.laborshare.ui.login.ui.LoginActivity;
import com.syvenor.laborshare.ui.uiKit.MyGridView;
import com.syvenor.laborshare.utils.DictUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.util.KeyValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {
    /**
     * The application context backs SharedPreferenceUtils, so values written here are the ones the
     * activities read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Gets the shared TestServer before each test, so the server exists before any request is
        // made.
        TestServer.get();
    }

    /** Stores the dictionary and logs in as a worker by SMS code. */
    private void login(String phone) {
        // The dictionary is stored before any screen or request that might look it up.
        TestServer.storeDict();
        // The same port type "1" is kept locally and sent in the requests, so the app and the
        // server agree on the login side.
        SharedPreferenceUtils.putString(context, "port_type", "1");
        Map<String, String> params = new HashMap<>();
        params.put("deviceType", "1");
        params.put("phone", phone);
        params.put("portType", "1");
        // The code request has to come first, so that the server holds a code for this phone when
        // lastCode asks for it.
        call("common/code", params, LoginGetMsgCodeResponse.class);
        // The same map is reused, so the login carries the phone, device and port type that the
        // code was issued for, plus the code.
        params.put("code", TestServer.get().lastCode(phone));
        // The token is saved under "token", which publish and the screens read back; the cast
        // expects call to return the LoginResultResponse it was given as type.
        SharedPreferenceUtils.putString(context, "token", ((LoginResultResponse) call("common/login", params, LoginResultResponse.class)).getToken());
    }

    /**
     * Blocking wrapper around NetWorkHelper.get: it returns the parsed success response, or waits
     * on a reply that never comes if the error callback fires.
     */
    private BaseResponse call(String path, Map<String, String> params, Class<?> type) {
        // A one-element array, because the anonymous listener cannot assign a local variable.
        BaseResponse[] reply = new BaseResponse[1];
        NetWorkHelper.getInstens().get(new NetWorkHelper.ApiRequestListener() {
            @Override
            public void onApiRequestSuccess(BaseResponse baseResponse, int requestCode) {
                reply[0] = baseResponse;
            }

            @Override
            public void onApiRequestError(String message, int requestCode) {
            }
        }, NetworkConfig.NETWORK_URL + "/api/share/v1/" + path, params, 1, type);
        // Only the success callback fills reply[0]. An error leaves it null, so this wait's
        // condition never becomes true.
        TestServer.waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** Publishes a post the way the release screen sends it (forum/publish, images as parts "file"). */
    private void publish(String content, String topic, File... images) {
        Map<String, String> params = new HashMap<>();
        // An empty token is sent if login has not run.
        params.put("token", SharedPreferenceUtils.getString(context, "token", ""));
        params.put("deviceType", "1");
        params.put("portType", "1");
        params.put("content", content);
        // The topic goes out as sourceType. Across these tests, sourceType "1", "2" and "3" are
        // looked up in tabs 0, 1 and 2.
        params.put("sourceType", topic);
        List<KeyValue> files = new ArrayList<>();
        // Each image becomes its own part named "file". With no images, no parts are sent, and the
        // post is text only.
        for (File image : images) files.add(new KeyValue("file", image));
        Object[] reply = new Object[1];
        NetWorkHelper.getInstens().uplodeMoreImg(new NetWorkHelper.GetJsonApiRequestListener() {
            @Override
            public void onGetJsonApiRequestSuccess(Object object, int requestCode) {
                reply[0] = object;
            }

            @Override
            public void onGetJsonApiRequestError(String message, int requestCode) {
            }
        }, NetworkConfig.NETWORK_URL + NetworkConfig.FORUM_PUBLISH, files, params, 1);
        // The reply is only waited for, not checked. Tests confirm the post by finding it in the
        // list.
        TestServer.waitFor(() -> reply[0] != null);
    }

    /**
     * Writes a blank 60×40 JPEG at quality 90 into the public Pictures folder. The image selector
     * lists that folder, and the test picks these files there by path.
     */
    private File image(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder may not exist yet in Robolectric's storage, and the stream below would fail
        // without it.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private AcMain openCircle() {
        // Each call builds a fresh AcMain, so the list is reloaded from the server rather than
        // reused.
        return Robolectric.buildActivity(AcMain.class, new Intent(context, AcMain.class).putExtra("where", "forumShare")).setup().get();
    }

    /** The list of the topic page at this tab position, made the current page. */
    private RecyclerView topicList(AcMain main, int position) {
        // Expects the circle fragment to be the first fragment of AcMain.
        FgCircle circle = (FgCircle) main.getSupportFragmentManager().getFragments().get(0);
        ((ViewPager) circle.getView().findViewById(R.id.vPager)).setCurrentItem(position);
        List<Fragment> pages = new ArrayList<>();
        // Only FgCircleChild pages are kept, and they are indexed by tab position, which relies on
        // them being added in tab order.
        for (Fragment f : circle.getChildFragmentManager().getFragments()) if (f instanceof FgCircleChild) pages.add(f);
        return pages.get(position).getView().findViewById(R.id.rlData);
    }

    /** The first (newest) row of that topic page, once it shows this post. */
    private View newestRow(AcMain main, int position, String content) {
        RecyclerView list = topicList(main, position);
        // Polls until the adapter is set, has rows, and its first item is this post; that first
        // item is the newest one.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && content.equals(((CircleAdapter) list.getAdapter()).getData().get(0).getContent()));
        // The holder at position 0 must be laid out, and the wait above makes sure the row exists
        // first.
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        // peek only looks; getNext then removes the intent, so a later call sees the next start,
        // not this one.
        TestServer.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the new activity through create, start and resume, so its views and
        // requests are live.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** xUtils drops a click that comes within 300 ms of the one before, as a double tap. */
    private static void tap(View view) throws InterruptedException {
        // 350 ms stays above the 300 ms window, so back-to-back taps in a test each count.
        Thread.sleep(350);
        view.performClick();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void postWithTwoImagesIsListedUnderItsTopic() throws Exception {
        login("13900000101");
        File first = image("circle_a.jpg"), second = image("circle_b.jpg");
        AcMain main = openCircle();
        // The publish button on the circle page opens the release screen.
        tap(((FgCircle) main.getSupportFragmentManager().getFragments().get(0)).getView().findViewById(R.id.btPublish));
        AcCircleRelease release = next(main, AcCircleRelease.class);

        MyGridView grid = release.findViewById(R.id.gw);
        // Tapping the first grid cell opens the image selector.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ImageSelectorActivity selector = next(release, ImageSelectorActivity.class);
        // The picker layout is reached by child index: child 1 is the image list and child 0 is
        // the control that confirms the choice.
        ViewGroup picker = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        ListView images = (ListView) picker.getChildAt(1);
        for (int i = 0; i < images.getCount(); i++) {
            // Only the two files written above are selected, whatever other pictures the folder
            // holds.
            if (Arrays.asList(first.getPath(), second.getPath()).contains(images.getItemAtPosition(i))) {
                images.performItemClick(null, i, i);
            }
        }
        picker.getChildAt(0).performClick();
        // Robolectric does not deliver results by itself, so the selector's result is passed to
        // the release screen with the intent it was started for.
        shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivityForResult().intent,
                shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        // The grid is expected to reach three cells once the two images are in.
        TestServer.waitFor(() -> grid.getAdapter().getCount() == 3);

        TagFlowLayout topics = release.findViewById(R.id.hotJobFlowLayout);
        // The post is later looked for in tab 1.
        topics.getChildAt(0).performClick();
        topics.getChildAt(1).performClick();
        ((EditText) release.findViewById(R.id.etContent)).setText("今天的工地午饭");
        release.getToolbar().findViewById(R.id.tvRight).performClick();
        // The points dialog only appears after the publish succeeds, so waiting for it also waits
        // for the upload.
        TestServer.waitFor(() -> release.getSupportFragmentManager().findFragmentByTag("IntegralDialogFragment") != null);
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        View points = ((DialogFragment) release.getSupportFragmentManager().findFragmentByTag("IntegralDialogFragment")).getView();
        assertEquals("+5", ((TextView) points.findViewById(R.id.tvIntegral)).getText().toString());
        // The close icon is hit with a raw ACTION_DOWN touch, not a click.
        points.findViewById(R.id.imgClose).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(release.isFinishing());

        // A fresh main screen reloads tab 1 from the server, so the row reflects what was stored.
        View row = newestRow(openCircle(), 1, "今天的工地午饭");
        RecyclerView pics = row.findViewById(R.id.rlPic);
        assertEquals(2, pics.getAdapter().getItemCount());
        // the paths the row shows are served back with the bytes that were uploaded
        List<String> shown = ((GridImageAdapter) pics.getAdapter()).getData();
        // The row keeps relative paths, and the base comes from DictUtils. Either upload may come
        // first, so the bytes may match either file.
        try (InputStream in = new URL(DictUtils.getInstens().getImgUrl() + shown.get(0)).openStream()) {
            byte[] served = in.readAllBytes();
            assertTrue(Arrays.equals(served, Files.readAllBytes(first.toPath())) || Arrays.equals(served, Files.readAllBytes(second.toPath())));
        }
    }

    @Test
    public void likeCommentShareAndImagesOfAPost() throws Exception {
        login("13900000102");
        // Topic "1" is read from tab 0 below.
        publish("下班一起打球", "1", image("circle_c.jpg"));
        AcMain main = openCircle();
        newestRow(main, 0, "下班一起打球").performClick();
        AcCircleDetail detail = next(main, AcCircleDetail.class);
        // Once loaded, the detail reads "…个人点了赞". After a tap it reads "…个人点赞了", and the waits use
        // each form.
        TestServer.waitFor(() -> text(detail, R.id.tvZanNum).equals("0个人点了赞"));
        assertEquals("下班一起打球", text(detail, R.id.tvContent));

        tap(detail.findViewById(R.id.imgZan));
        // One tap on the like icon moves the count from 0 to 1.
        TestServer.waitFor(() -> text(detail, R.id.tvZanNum).equals("1个人点赞了"));

        EditText comment = detail.findViewById(R.id.etComments);
        comment.requestFocus();
        // The field gets focus on the view and in the activity shadow, as typing by a user would
        // leave it.
        shadowOf(detail).setCurrentFocus(comment);
        comment.setText("算我一个");
        tap(detail.findViewById(R.id.tvPublish));
        TestServer.waitFor(() -> text(detail, R.id.tvCommentsNum).equals("全部1条评论"));
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());

        tap(detail.findViewById(R.id.imgShare));
        // Item 0 of the share dialog is chosen; the test then waits for the success toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestServer.waitFor(() -> "分享成功！".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView pics = detail.findViewById(R.id.rlPic);
        pics.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The post has one image, so the photo viewer shows "1/1".
        assertEquals("1/1", text(next(detail, PhotoViewActivity.class), R.id.tv_image_count));

        // on reload, from the list and from the detail
        View row = newestRow(openCircle(), 0, "下班一起打球");
        assertEquals("1", ((TextView) row.findViewById(R.id.tvZanNum)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tvCommentsNum)).getText().toString());
        // The same intent opens the detail again, so it loads the post afresh and shows the loaded
        // wording of the count.
        AcCircleDetail again = Robolectric.buildActivity(AcCircleDetail.class, detail.getIntent()).setup().get();
        TestServer.waitFor(() -> text(again, R.id.tvZanNum).equals("1个人点了赞"));
        RecyclerView comments = again.findViewById(R.id.rlComments);
        assertEquals("算我一个", ((TextView) comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvContent)).getText().toString());
    }

    /** A tap on a row's like icon likes the post, and a second one unlikes it; the row's count and the detail follow. */
    @Test
    public void likeFromTheListMovesTheRowCount() throws Exception {
        login("13900000107");
        // A text-only post in topic "2", which is listed in tab 1.
        publish("工地缺水泥", "2");
        AcMain main = openCircle();
        View row = newestRow(main, 1, "工地缺水泥");
        tap(row.findViewById(R.id.milieu_good));
        // The row is fetched again on every poll, because the list may rebind it after the like.
        TestServer.waitFor(() -> "1".equals(((TextView) newestRow(main, 1, "工地缺水泥").findViewById(R.id.tvZanNum)).getText().toString()));
        newestRow(main, 1, "工地缺水泥").performClick();
        AcCircleDetail detail = next(main, AcCircleDetail.class);
        TestServer.waitFor(() -> text(detail, R.id.tvZanNum).equals("1个人点了赞"));
        // A second tap on the same row icon removes the like.
        tap(newestRow(main, 1, "工地缺水泥").findViewById(R.id.milieu_good));
        // With no likes, the row hides the count view instead of showing "0".
        TestServer.waitFor(() -> newestRow(main, 1, "工地缺水泥").findViewById(R.id.tvZanNum).getVisibility() != View.VISIBLE);
    }

    /** A post and a comment written as an enterprise are signed with its person in charge. */
    @Test
    public void enterprisePostAndCommentShowItsName() throws Exception {
        TestServer.storeDict();
        // Port type "2" logs in as an enterprise.
        Api.login("13900000106", "2");
        // The contact person saved here is the name expected on the post and the comment.
        Api.call("office/saveInfo", Api.map("contactUser", "吴经理"), Api.Saved.class);
        // The post is made through Api.call, not through the app's publish path.
        Api.call("forum/publish", Api.map("sourceType", "1", "content", "招两名焊工"), Api.Saved.class);
        AcMain main = openCircle();
        View row = newestRow(main, 0, "招两名焊工");
        assertEquals("吴经理", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        row.performClick();
        AcCircleDetail detail = next(main, AcCircleDetail.class);
        EditText comment = detail.findViewById(R.id.etComments);
        comment.requestFocus();
        shadowOf(detail).setCurrentFocus(comment);
        comment.setText("包吃住");
        tap(detail.findViewById(R.id.tvPublish));
        RecyclerView comments = detail.findViewById(R.id.rlComments);
        // Waits until the new comment's row is laid out.
        TestServer.waitFor(() -> comments.findViewHolderForAdapterPosition(0) != null);
        assertEquals("吴经理", ((TextView) comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void releaseAsksForContentAndTopic() throws Exception {
        login("13900000103");
        // The release screen is opened directly, with no image, text or topic.
        AcCircleRelease release = Robolectric.setupActivity(AcCircleRelease.class);
        View publish = release.getToolbar().findViewById(R.id.tvRight);
        publish.performClick();
        // The content check comes first, so an empty post is stopped before the topic is checked.
        assertEquals("请输入您需要发布的内容！", Api.prompt(release));
        ((EditText) release.findViewById(R.id.etContent)).setText("找工作");
        ((TagFlowLayout) release.findViewById(R.id.hotJobFlowLayout)).getChildAt(0).performClick();
        publish.performClick();
        assertEquals("请选择您要发布的内容类型！", Api.prompt(release));
    }

    @Test
    public void secondLikeFromAnOlderScreenIsRefusedAndUnlikeCounts() throws Exception {
        login("13900000104");
        publish("求推荐电工活", "2");
        AcMain main = openCircle();
        newestRow(main, 1, "求推荐电工活").performClick();
        // The intent is taken once and used twice, so two detail screens show the same post.
        Intent open = shadowOf(main).getNextStartedActivity();
        AcCircleDetail first = Robolectric.buildActivity(AcCircleDetail.class, open).setup().get();
        AcCircleDetail second = Robolectric.buildActivity(AcCircleDetail.class, open).setup().get();
        // Both screens must have loaded their zero count before either likes.
        TestServer.waitFor(() -> text(second, R.id.tvZanNum).equals("0个人点了赞") && text(first, R.id.tvZanNum).equals("0个人点了赞"));
        tap(first.findViewById(R.id.imgZan));
        TestServer.waitFor(() -> text(first, R.id.tvZanNum).equals("1个人点赞了"));
        // The second screen still shows no like, but the server already holds one, so it refuses
        // the like with a toast.
        tap(second.findViewById(R.id.imgZan));
        TestServer.waitFor(() -> "已点赞，请勿重复点赞！".equals(ShadowToast.getTextOfLatestToast()));
        tap(first.findViewById(R.id.imgZan));
        // An unlike from the first screen takes the count back to 0.
        TestServer.waitFor(() -> text(first, R.id.tvZanNum).equals("0个人点赞了"));
    }

    @Test
    public void listPagesByTenAndExpiredLoginGoesToLogin() throws Exception {
        login("13900000105");
        // Eleven posts in topic "3", which is listed in tab 2.
        for (int i = 1; i <= 11; i++) publish("工友生活 " + i, "3");
        AcMain main = openCircle();
        // Waits for the newest post, number 11, to head the list.
        newestRow(main, 2, "工友生活 11");
        RecyclerView list = topicList(main, 2);
        // The first page holds ten rows.
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling far past the end loads the next page, which adds the eleventh post.
        list.scrollBy(0, 100000);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 11);

        // A token the server never issued.
        SharedPreferenceUtils.putString(context, "token", "expired");
        AcMain expired = openCircle();
        next(expired, LoginActivity.class);
        // Being sent to login also clears the saved token.
        assertEquals("", SharedPreferenceUtils.getString(context, "token", ""));
    }
}
