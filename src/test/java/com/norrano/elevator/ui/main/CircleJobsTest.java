/*
 * Logs in, opens the Circle tab and works the list, detail, my-posts, publish and rules screens
 * against the posts of the server data. Most checks read the list adapter's data: rows are found
 * by decoded title through row and post, and details are opened by tapping a row's title. Because
 * the server keeps its state for the run and the methods run in name order, later tests see
 * earlier changes: b undoes its like, e likes again, f adds a post, and g deletes the account's
 * own post. Dialogs and popups are reached through the activity's content view and Robolectric's
 * latest popup.
 */
package com.norrano.elevator.ui.main;

import static com.norrano.elevator.Jobs.click;
import static com.norrano.elevator.Jobs.idle;
import static com.norrano.elevator.Jobs.loginToMain;
import static com.norrano.elevator.Jobs.shown;
import static com.norrano.elevator.Jobs.tapRow;
import static com.norrano.elevator.Jobs.textView;
import static com.norrano.elevator.Jobs.view;
import static com.norrano.elevator.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.norrano.elevator.Jobs;
import com.norrano.elevator.MainActivity;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.model.bean.main.ChatListEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.ui.main.fragment.AllGroupChatFragment;
import com.norrano.elevator.ui.main.fragment.ChatFragment;
import com.norrano.elevator.ui.main.fragment.GroupChatFragment;
import com.norrano.elevator.ui.main.fragment.MyGroupChatFragment;
import com.norrano.elevator.ui.main.fragment.PublishChatFragment;
import com.norrano.elevator.ui.main.fragment.XMTRuleFragment;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.view.BottomBar;
import com.zhy.view.flowlayout.TagFlowLayout;


import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * The community circle jobs: the Circle tab of community 10, which opens it, against the posts of
 * stubs/server/data.json ("bbs"). The stand-in keeps its state for the run, so the tests run in name order.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CircleJobsTest {

    /**
     * Set by openCircle and used by the helpers to find shown fragments and dialogs.
     */
    private MainActivity main;

    @Before
    @After
    public void loggedOut() {
        // Resets the stored login before and after each test, so each test logs in anew through
        // openCircle.
        Jobs.loggedOut();
    }

    private AllGroupChatFragment openCircle() {
        // Waits for bottom-bar item 1 to be visible before clicking it, then for the list to hold
        // data, so callers can read rows at once.
        main = loginToMain();
        BottomBar bar = main.findViewById(R.id.bottomBar);
        waitFor(() -> bar.getItem(1).getVisibility() == View.VISIBLE);
        click(bar.getItem(1));
        AllGroupChatFragment all = waitFor(() -> shown(main, AllGroupChatFragment.class));
        waitFor(() -> adapter(list(all)).getData().size() > 0);
        return all;
    }

    private static RecyclerView list(AllGroupChatFragment f) {
        return (RecyclerView) view(f, R.id.rv_all_group_chat);
    }

    private static BaseQuickAdapter<ChatListEntity.Chat, ?> adapter(RecyclerView list) {
        // Unchecked cast: the list's adapter is assumed to hold ChatListEntity.Chat rows.
        return (BaseQuickAdapter<ChatListEntity.Chat, ?>) list.getAdapter();
    }

    /**
     * Index of the first row whose decoded title matches, or -1 when none does; post maps -1 to
     * null.
     */
    private static int row(RecyclerView list, String title) {
        List<ChatListEntity.Chat> data = adapter(list).getData();
        for (int i = 0; i < data.size(); i++) {
            if (title.equals(decoded(data.get(i).getTitle()))) {
                return i;
            }
        }
        return -1;
    }

    /** The app sends titles URL-encoded; the list shows them decoded. */
    private static String decoded(String text) {
        try {
            // UTF-8 is a charset every Java platform supports, so the checked exception is turned
            // into an AssertionError instead of being declared.
            return java.net.URLDecoder.decode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private static ChatListEntity.Chat post(RecyclerView list, String title) {
        int i = row(list, title);
        return i < 0 ? null : adapter(list).getItem(i);
    }

    private ChatFragment openPost(RecyclerView list, String title) {
        // Taps the title view inside the row; the detail's layout becoming visible marks it as
        // ready.
        tapRow(list, row(list, title), R.id.char_title);
        ChatFragment chat = waitFor(() -> shown(main, ChatFragment.class));
        waitFor(() -> view(chat, R.id.char_layout).getVisibility() == View.VISIBLE);
        return chat;
    }

    /** The send buttons take one tap each 2 s. */
    private static void pause() {
        try {
            // 2.1 s is just past the 2 s the send buttons wait between taps.
            Thread.sleep(2100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static View alertButton(Activity activity, int text) {
        // Searches only the last child of the content view, so the dialog must be the newest view
        // added there.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return textView(content.getChildAt(content.getChildCount() - 1), activity.getString(text));
    }

    @Test
    public void a_browse_theCommunitysPosts_andTheSectionsAreKept() {
        AllGroupChatFragment all = openCircle();
        RecyclerView list = list(all);
        // Exactly 3 posts show in this community; the first row is "电梯保养时间", and "第二小区停车" from the
        // data is not in this list.
        assertEquals(3, adapter(list).getData().size());
        assertEquals(0, row(list, "电梯保养时间"));
        assertNull(post(list, "第二小区停车"));
        assertNotNull(textView(list, "有人知道这周电梯什么时候保养吗"));
        // Sections are stored in the local database later than the list loads; waitFor takes null
        // as not yet, so a count of 0 is mapped to null until sections arrive, then the count must
        // be 2.
        assertEquals(2, waitFor(() -> {
            int n = new LiteOrmHelper(App.getInstance()).getSectionList().size();
            return n == 0 ? null : n;
        }).intValue());
    }

    @Test
    public void b_like_fromTheList_andTheDetail_changesTheCount() {
        RecyclerView list = list(openCircle());
        // The post starts with no favors; a like from the list adds one favor and sets isZan to 1.
        assertEquals(0, post(list, "电梯保养时间").getFavorList().size());
        tapRow(list, row(list, "电梯保养时间"), R.id.chat_zan);
        waitFor(() -> post(list, "电梯保养时间") != null && post(list, "电梯保养时间").getFavorList().size() == 1);
        assertEquals(1, post(list, "电梯保养时间").getIsZan());

        ChatFragment chat = openPost(list, "电梯保养时间");
        ViewGroup likes = (ViewGroup) view(chat, R.id.chat_zan_layout);
        assertEquals(1, likes.getChildCount());
        // Tapping like again in the detail removes the like, emptying and hiding the likes row;
        // back in the list isZan is 0, leaving the post unliked for later tests.
        click(view(chat, R.id.chat_zan));
        waitFor(() -> likes.getVisibility() == View.GONE && likes.getChildCount() == 0);
        main.onBackPressed();
        waitFor(() -> post(list, "电梯保养时间") != null && post(list, "电梯保养时间").getIsZan() == 0);
    }

    @Test
    public void c_comment_fromTheList_andReply_inTheDetail_emptyOneIsNotSent() {
        RecyclerView list = list(openCircle());
        GroupChatFragment circle = waitFor(() -> shown(main, GroupChatFragment.class));
        tapRow(list, row(list, "电梯保养时间"), R.id.chat_comment);
        View box = view(circle, R.id.chat_et_layout);
        assertEquals(View.VISIBLE, box.getVisibility());
        EditText text = box.findViewById(R.id.chat_comment);
        // Blank text is not sent: no toast of any kind may appear.
        text.setText("  ");
        click(box.findViewById(R.id.char_comment_send));
        idle();
        assertNull(ShadowToast.getLatestToast());

        // Waits out the send button's 2 s before the next tap.
        pause();
        text.setText("周四上午");
        click(box.findViewById(R.id.char_comment_send));
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // A sent comment clears the input box.
        assertEquals("", text.getText().toString());

        ChatFragment chat = openPost(list, "电梯保养时间");
        ViewGroup comments = (ViewGroup) view(chat, R.id.chat_comment_layout);
        assertNotNull(textView(comments, "周四上午"));
        // a reply to the comment's writer
        click(textView(comments, "张三"));
        // Tapping the writer's name opens a reply in the detail; the reply row reads "<writer>
        // <reply word> <writer>", here the account replying to its own comment.
        EditText reply = (EditText) view(chat, R.id.chat_et_layout).findViewById(R.id.chat_comment);
        reply.setText("谢谢");
        click(view(chat, R.id.char_comment_send));
        waitFor(() -> textView(comments, "谢谢") != null);
        assertNotNull(textView(comments, "张三 " + main.getString(R.string.reply) + " 张三"));
    }

    @Test
    public void d_detail_showsThePhotos_andSavesOne() {
        RecyclerView list = list(openCircle());
        ChatFragment chat = openPost(list, "周末跳蚤市场");
        assertEquals("周末跳蚤市场", ((TextView) view(chat, R.id.char_title)).getText().toString());
        assertNotNull(textView(view(chat, R.id.chat_comment_layout), "好主意"));
        assertEquals(View.VISIBLE, view(chat, R.id.chat_photo_two).getVisibility());
        assertEquals(View.GONE, view(chat, R.id.chat_photo_three).getVisibility());
        // The second photo opens the viewer popup on page "2/2"; saving writes a file into the
        // cache's XMT_Photo folder.
        click(view(chat, R.id.chat_photo_two));
        View pop = waitFor(() -> shadowOf(App.getInstance()).getLatestPopupWindow() == null ? null
                : shadowOf(App.getInstance()).getLatestPopupWindow().getContentView());
        assertEquals("2/2", ((TextView) pop.findViewById(R.id.page_index)).getText().toString());
        click(pop.findViewById(R.id.page_save));
        File saved = new File(com.norrano.elevator.util.FileUtils.getCacheDirectory(App.getInstance(), ""), "XMT_Photo");
        // Waits until that folder holds exactly one file.
        waitFor(() -> saved.list() != null && saved.list().length == 1);
        assertEquals(main.getString(R.string.save_succ), ShadowToast.getTextOfLatestToast());
        // and a copy goes to the pictures that the gallery lists
        assertTrue(shadowOf(App.getInstance().getContentResolver()).getInsertStatements().stream()
                .anyMatch(s -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(s.getUri())));
    }

    @Test
    public void e_myPosts_onlyMine_andLikedThere() {
        openCircle();
        GroupChatFragment circle = waitFor(() -> shown(main, GroupChatFragment.class));
        // The "my" tab in the top bar lists only this account's posts: one at this point in the
        // run.
        click(textView(view(circle, R.id.ati_top), main.getString(R.string.my)));
        MyGroupChatFragment mine = waitFor(() -> shown(main, MyGroupChatFragment.class));
        RecyclerView list = (RecyclerView) view(mine, R.id.rv_my_group_chat);
        waitFor(() -> adapter(list).getData().size() > 0);
        assertEquals(1, adapter(list).getData().size());
        assertEquals(0, row(list, "寻找丢失的钥匙"));
        // Liking from my list reloads it; the wait checks the single row now has isZan 1.
        tapRow(list, 0, R.id.chat_zan);
        waitFor(() -> adapter(list).getData().size() == 1 && adapter(list).getItem(0).getIsZan() == 1);
    }

    @Test
    public void f_publish_withImages_inASection_afterRemovingOne() throws Exception {
        AllGroupChatFragment all = openCircle();
        GroupChatFragment circle = waitFor(() -> shown(main, GroupChatFragment.class));
        click(view(circle, R.id.tv_chat_publish));
        PublishChatFragment publish = waitFor(() -> shown(main, PublishChatFragment.class));
        TagFlowLayout sections = (TagFlowLayout) view(publish, R.id.type_flowlayout);
        // Waits until both section tags are shown, then picks the second.
        waitFor(() -> sections.getChildCount() == 2);
        click(sections.getChildAt(1));
        View send = textView(view(publish, R.id.rl_titlebar), main.getString(R.string.publish));
        // Publishing with no title is refused on the device with the title toast.
        click(send);
        assertEquals(main.getString(R.string.title_not_null), ShadowToast.getTextOfLatestToast());

        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // the phone's gallery
        android.content.pm.ResolveInfo gallery = new android.content.pm.ResolveInfo();
        // Registers a gallery that answers GET_CONTENT for images, so the album choice has an app
        // to resolve to.
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "com.android.gallery";
        gallery.activityInfo.name = "com.android.gallery.Pick";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*").addCategory(Intent.CATEGORY_OPENABLE), gallery);
        click(view(publish, R.id.chat_img));
        click(alertButton(main, R.string.album_check));
        // Each poll takes the next activity started for a result; ones with another action are
        // dropped, so the wait ends on the gallery pick.
        Intent pick = waitFor(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
            return next == null || Intent.ACTION_GET_CONTENT.equals(next.intent.getAction()) ? next : null;
        }).intent;
        // Three small single-color PNGs are returned as a multi-select result; the screen then
        // shows three image slots and hides the add button.
        ClipData clip = ClipData.newRawUri("images", Uri.fromFile(image("a", 0xffcc0000)));
        clip.addItem(new ClipData.Item(Uri.fromFile(image("b", 0xff00cc00))));
        clip.addItem(new ClipData.Item(Uri.fromFile(image("c", 0xff0000cc))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, picked);
        waitFor(() -> view(publish, R.id.chat_img_layout_3).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(publish, R.id.chat_img).getVisibility());
        // Removing the second image leaves two, and the third slot hides.
        click(view(publish, R.id.chat_img_close_2));
        assertEquals(View.GONE, view(publish, R.id.chat_img_layout_3).getVisibility());

        ((EditText) view(publish, R.id.chat_title)).setText("旧书转让");
        ((EditText) view(publish, R.id.chat_content)).setText("十几本小说，100%免费送");
        click(send);
        RecyclerView list = list(all);
        // Publishing puts the post at the top of the list, with its images as two comma-separated
        // URLs that must each be readable.
        waitFor(() -> post(list, "旧书转让") != null);
        ChatListEntity.Chat mine = post(list, "旧书转让");
        assertEquals(0, row(list, "旧书转让"));
        String[] imgs = mine.getImgs().split(",");
        assertEquals(2, imgs.length);
        for (String img : imgs) {
            try (InputStream in = new URL(img).openStream()) {
                assertTrue(in.read() >= 0);
            }
        }
        // A "%" in the text comes back as it was written (the publish screen closes itself after 500 ms).
        shadowOf(android.os.Looper.getMainLooper()).idleFor(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        ChatFragment chat = openPost(list, "旧书转让");
        assertEquals("十几本小说，100%免费送", ((TextView) view(chat, R.id.char_content)).getText().toString());
    }

    private static File image(String name, int color) throws Exception {
        // A 40x30 bitmap of one color written as PNG into the app cache; the name keeps the three
        // files apart.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(App.getInstance().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void g_deleteMyPost_othersHaveNoDelete() {
        RecyclerView list = list(openCircle());
        // Another user's post has no delete entry in the title bar.
        ChatFragment other = openPost(list, "周末跳蚤市场");
        assertNull(textView(view(other, R.id.rl_titlebar), main.getString(R.string.del)));
        main.onBackPressed();
        ChatFragment chat = openPost(list, "寻找丢失的钥匙");
        // The own post has one, confirmed through the dialog's ok button.
        click(textView(view(chat, R.id.rl_titlebar), main.getString(R.string.del)));
        click(alertButton(main, R.string.ok));
        waitFor(() -> shown(main, ChatFragment.class) == null);
        // Deleting closes the detail and removes only that post from the list, while others stay.
        waitFor(() -> post(list, "寻找丢失的钥匙") == null && post(list, "周末跳蚤市场") != null);
    }

    @Test
    public void h_postingRules_loadTheirPage() {
        openCircle();
        GroupChatFragment circle = waitFor(() -> shown(main, GroupChatFragment.class));
        click(view(circle, R.id.tv_chat_publish));
        PublishChatFragment publish = waitFor(() -> shown(main, PublishChatFragment.class));
        click(view(publish, R.id.chat_rule));
        XMTRuleFragment rules = waitFor(() -> shown(main, XMTRuleFragment.class));
        // The WebView is found with the lookup from CommunityJobsTest; waitFor retries until it
        // exists.
        WebView web = waitFor(() -> CommunityJobsTest.findWeb(rules.getView()));
        assertEquals("https://terms.example/PostTerms.html", shadowOf(web).getLastLoadedUrl());
    }
}
