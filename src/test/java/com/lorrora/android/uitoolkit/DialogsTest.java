/*
 * Robolectric tests drive the toolkit's dialogs and a few helpers through their views. Each test
 * shows a dialog on an Activity owned by the test instance, clicks views by id, and advances the
 * main looper where the dialog reacts after a delay. It then checks prompt text, visibility,
 * toasts, stored preferences and the values passed to listeners. The type and key helpers turn a
 * digit string into clicks on the trade-password keypad buttons, in order.
 */
package com.lorrora.android.uitoolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrora.android.uitoolkit.util.GridViewHelper;
import com.lorrora.android.uitoolkit.util.PopupWindowHelper;
import com.lorrora.android.uitoolkit.util.RatioUtils;
import com.lorrora.android.uitoolkit.view.IntCountSeekBar;
import com.lorrora.android.uitoolkit.view.SelectStateImageView;
import com.lorrora.android.uitoolkit.view.TradePwdView;
import com.lorrora.android.uitoolkit.view.dialog.AddNewEnvironmentDialog;
import com.lorrora.android.uitoolkit.view.dialog.CustomDialogParams;
import com.lorrora.android.uitoolkit.view.dialog.InputTradePwdDialog;
import com.lorrora.android.uitoolkit.view.dialog.StageDetailInfoDialog;
import com.lorrora.android.uitoolkit.view.dialog.SwitchEnvironmentDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own set-up
     * Activity to host dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Clicks one keypad key per character, left to right. Every character must be a digit: key
     * indexes a ten-entry array with it.
     */
    private static void type(Dialog dialog, String digits) {
        for (char c : digits.toCharArray()) {
            dialog.findViewById(key(c)).performClick();
        }
    }

    /**
     * Maps a digit character to its keypad button id by offset from '0'. For example, '7' - '0' =
     * 7 selects R.id.key_7; a non-digit throws ArrayIndexOutOfBoundsException.
     */
    private static int key(char digit) {
        return new int[]{R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5,
                R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9}[digit - '0'];
    }

    @Test
    public void tradePasswordSetModeAsksTwiceAndResetsOnMismatch() {
        // With false, the dialog opens showing the first set-password prompt with the forget link
        // hidden, as the asserts below check.
        InputTradePwdDialog dialog = new InputTradePwdDialog(activity, false);
        List<String> passwords = new ArrayList<>();
        dialog.setOnInputTradePwdListener(passwords::add);
        dialog.show();
        TradePwdView input = dialog.findViewById(R.id.trade_pwd_input);
        TextView prompt = dialog.findViewById(R.id.trade_keyboard_top_text);
        assertEquals("请设置交易密码", prompt.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.forget_trade_pwd).getVisibility());

        // Seven digits are clicked but the input holds only six, so the seventh click is dropped.
        type(dialog, "1234567");
        assertEquals("123456", input.getText().toString());
        // The switch to the confirmation prompt happens only after the looper advances 300 ms; the
        // input is then empty for the second entry.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("请再次输入交易密码", prompt.getText().toString());
        assertEquals("", input.getText().toString());

        // The last digit differs from the first entry (0 versus 6). The result is a mismatch
        // toast, a return to the first prompt and no listener call.
        type(dialog, "123450");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("密码不一致,请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("请设置交易密码", prompt.getText().toString());
        assertTrue(passwords.isEmpty());

        // After the reset, 654321 is entered again and the looper moves on to the confirmation
        // step.
        type(dialog, "654321");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // 654329 fills the confirmation, but the delete click comes before any looper advance and
        // removes the last digit. Typing "1" then completes 654321.
        type(dialog, "654329");
        dialog.findViewById(R.id.key_delete).performClick();
        assertEquals("65432", input.getText().toString());
        type(dialog, "1");
        // The matching confirmation reaches the listener exactly once, and the success toast is
        // checked without advancing the looper.
        assertEquals(Collections.singletonList("654321"), passwords);
        assertEquals("交易密码设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tradePasswordEntryModeForgetLinkAndCancel() {
        // With true, a single full entry goes straight to the listener, with no confirmation
        // round.
        InputTradePwdDialog dialog = new InputTradePwdDialog(activity, true);
        // One list collects both the password and the "forget" marker, so the assert also checks
        // the order of the two callbacks.
        List<String> events = new ArrayList<>();
        dialog.setOnInputTradePwdListener(events::add);
        dialog.setOnUpdateTradePwdClickListener(() -> events.add("forget"));
        // This text goes to the trade_keyboard_text view, which is checked after the clicks.
        dialog.setTradeKeyBoardText("分期购买");
        dialog.show();
        type(dialog, "888888");
        dialog.findViewById(R.id.forget_trade_pwd).performClick();
        assertEquals(Arrays.asList("888888", "forget"), events);
        assertEquals("分期购买", ((TextView) dialog.findViewById(R.id.trade_keyboard_text)).getText().toString());

        ((ImageView) dialog.findViewById(R.id.cancel_trade)).performClick();
        // The cancel image closes the dialog and leaves the password input empty.
        assertFalse(dialog.isShowing());
        assertEquals("", ((TradePwdView) dialog.findViewById(R.id.trade_pwd_input)).getText().toString());
    }

    @Test
    public void stageDetailListsRowsAndConfirmDismisses() {
        StageDetailInfoDialog dialog = new StageDetailInfoDialog(activity);
        // Rows are supplied before show; the two entries become the adapter's two items.
        dialog.changeListData(Arrays.asList(stage("2026-01-15", "300.00", "3.00"), stage("2026-02-15", "300.00", "3.00")));
        dialog.show();
        ListView list = dialog.findViewById(R.id.lv_stage_info);
        assertEquals(2, list.getAdapter().getCount());
        // Asking the adapter for position 1 with no convertView inflates a fresh row for the
        // second item, so its text can be read without a layout pass.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("2026-02-15", ((TextView) row.findViewById(R.id.stage_info_date)).getText().toString());
        // The dialog adds a "¥" prefix to both amount and taxes; the date is shown as given.
        assertEquals("¥300.00", ((TextView) row.findViewById(R.id.stage_info_amount)).getText().toString());
        assertEquals("¥3.00", ((TextView) row.findViewById(R.id.stage_info_taxes)).getText().toString());
        // getBtnConfirm exposes the confirm button; clicking it dismisses the dialog.
        dialog.getBtnConfirm().performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Builds an IDetailInfo whose getters return the three given strings unchanged.
     */
    private static StageDetailInfoDialog.IDetailInfo stage(String date, String amount, String taxes) {
        return new StageDetailInfoDialog.IDetailInfo() {
            public String getDate() {
                return date;
            }

            public String getAmount() {
                return amount;
            }

            public String getTaxes() {
                return taxes;
            }
        };
    }

    @Test
    @Config(qualifiers = "xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void switchEnvironmentTitlesRowsAndAddsHosts() {
        // Seeds the "EnvironmentHostUrl" set in the "SwitchEnvironment" preferences with one host
        // before the dialog is built. That host becomes the list's first row, ahead of the two
        // setData entries, for three rows in all.
        activity.getSharedPreferences("SwitchEnvironment", Context.MODE_PRIVATE).edit()
                .putStringSet("EnvironmentHostUrl", new HashSet<>(Collections.singletonList("http://dev7.apitest.example/api/v3/"))).commit();
        // The third argument equals the seeded host, and row 0's content later shows that host
        // followed by a marker suffix.
        SwitchEnvironmentDialog dialog = new SwitchEnvironmentDialog(activity, "https://api.example/", "http://dev7.apitest.example/api/v3/");
        List<String> selected = new ArrayList<>();
        // The listener gets a type and a host. Clicking row 0 yields "1" plus the seeded host.
        dialog.setOnSelectedNewHostListener((type, host) -> selected.add(type + " " + host));
        dialog.setData(new ArrayList<>(Arrays.asList(new SwitchEnvironmentDialog.SwitchEnvironmentData("https://api.example/", "2"),
                new SwitchEnvironmentDialog.SwitchEnvironmentData("预发环境", "3"))));
        dialog.show();
        // Idling lets the list lay out its child views so getChildCount and the text layouts are
        // populated.
        ShadowLooper.idleMainLooper();
        ListView list = dialog.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        // Each host fits on its row's first line, and the last row stays inside the list.
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.content);
            // getItemAtPosition returns the row's SwitchEnvironmentData, and its name length is
            // compared with the end of the content's first layout line.
            assertTrue(content.getLayout().getLineEnd(0) >= ((SwitchEnvironmentDialog.SwitchEnvironmentData) list.getItemAtPosition(i)).name.length());
        }
        // The third child's bottom must not pass the list's own height.
        assertTrue(list.getChildAt(2).getBottom() <= list.getHeight());
        String[] titles = new String[3];
        String[] contents = new String[3];
        View first = null;
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Keeps the row-0 view for the recycling check and the click below.
            first = i == 0 ? row : first;
            TextView title = row.findViewById(R.id.title);
            // A hidden title is recorded as null, so the expected list of three titles also shows
            // every row's title is visible.
            titles[i] = title.getVisibility() == View.VISIBLE ? title.getText().toString() : null;
            contents[i] = ((TextView) row.findViewById(R.id.content)).getText().toString();
        }
        assertEquals(Arrays.asList("测试环境", "正式环境", "预发环境"), Arrays.asList(titles));
        assertEquals("http://dev7.apitest.example/api/v3/       选中", contents[0]);
        // Passing row 0 back as convertView must return that same view, so the adapter reuses rows
        // rather than inflating new ones.
        assertSame(first, list.getAdapter().getView(0, first, list));
        // The click goes to the row view itself, not through the ListView item-click path.
        first.performClick();
        assertEquals(Collections.singletonList("1 http://dev7.apitest.example/api/v3/"), selected);

        dialog.setCustomerUrlHead("http://qa");
        dialog.setCustomerUrlFoot(".apitest.example/");
        dialog.findViewById(R.id.add).performClick();
        // The add button opened a second dialog, found here as the latest dialog Robolectric saw.
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.input_environment)).setText("12");
        add.findViewById(R.id.confirm_switch).performClick();
        assertEquals("1 http://qa12.apitest.example/", selected.get(1));
        assertFalse(add.isShowing());
        // The new host is added to the same preference set that was seeded above.
        assertTrue(activity.getSharedPreferences("SwitchEnvironment", Context.MODE_PRIVATE)
                .getStringSet("EnvironmentHostUrl", null).contains("http://qa12.apitest.example/"));
        // Calling setData(null) twice in a row leaves the adapter at two rows, so the repeat does
        // not add entries.
        dialog.setData(null);
        dialog.setData(null);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void addEnvironmentDefaultsFullUrlAndEmptyInput() {
        // The dialog is used alone here, with only a URL head set and no foot.
        AddNewEnvironmentDialog dialog = new AddNewEnvironmentDialog(activity);
        List<String> urls = new ArrayList<>();
        dialog.setOnInputEnvironmentListener(urls::add);
        dialog.setCustomerUrlHead("http://only-head");
        dialog.show();
        EditText input = dialog.findViewById(R.id.input_environment);
        // With the full-URL box unchecked, the short input "5" yields the dev URL pattern in the
        // assert below, not the supplied head.
        input.setText("5");
        dialog.findViewById(R.id.confirm_switch).performClick();
        CheckBox fullUrl = dialog.findViewById(R.id.radioBt);
        // Before it is checked, the full-URL checkbox uses the text_dark colour.
        assertEquals(activity.getColor(R.color.text_dark), fullUrl.getCurrentTextColor());
        // Once checked, the input text is passed to the listener unchanged as a complete URL.
        fullUrl.setChecked(true);
        input.setText("https://stage.example/");
        dialog.findViewById(R.id.confirm_switch).performClick();
        assertEquals(Arrays.asList("http://dev5.apitest.example/api/v3/", "https://stage.example/"), urls);
        // A confirm with non-empty input keeps the dialog open.
        assertTrue(dialog.isShowing());
        input.setText("");
        dialog.findViewById(R.id.confirm_switch).performClick();
        // A confirm with empty input closes the dialog and makes no listener call, so the count
        // stays at two.
        assertFalse(dialog.isShowing());
        assertEquals(2, urls.size());
    }

    @Test
    public void smallViewHelpers() {
        Dialog dialog = new Dialog(activity);
        // The builder's width and gravity are written into the dialog window's attributes by
        // apply.
        new CustomDialogParams.Builder().width(CustomDialogParams.MATCH_PARENT).gravity(Gravity.BOTTOM).build().apply(dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(Gravity.BOTTOM, params.gravity);

        PopupWindow popup = new PopupWindow(new View(activity), 100, 100);
        // showAtBottom needs the Activity to place the popup; the check only asserts that it is
        // showing.
        PopupWindowHelper.showAtBottom(popup, activity);
        assertTrue(popup.isShowing());

        // getRow rounds up: 7 items in 3 columns need 3 rows, 6 items need 2, and 0 columns gives
        // 0 rather than dividing by zero.
        assertEquals(3, GridViewHelper.getRow(7, 3));
        assertEquals(2, GridViewHelper.getRow(6, 3));
        assertEquals(0, GridViewHelper.getRow(6, 0));
        // A "w/h" string is divided (16/9 ≈ 1.778), a plain number is parsed, and an unparsable
        // ratio gives 0.
        assertEquals(16f / 9, RatioUtils.getFloatFromString("16/9"), 0.0001f);
        assertEquals(0.5f, RatioUtils.getFloatFromString("0.5"), 0f);
        assertEquals(0f, RatioUtils.getFloatFromString("a/b"), 0f);

        IntCountSeekBar seekBar = new IntCountSeekBar(activity);
        // The range 500 to 2000 becomes a bar max of 2000 − 500 = 1500.
        seekBar.setRange(500, 2000);
        // A gap of 0 is not kept; the bar reports 100 instead.
        seekBar.setValueGap(0);
        assertEquals(1500, seekBar.getMax());
        assertEquals(100, seekBar.getValueGap());

        SelectStateImageView image = new SelectStateImageView(activity);
        // The normal drawable is shown while the view is unselected; setSelected(true) swaps in
        // the selected one. Both fields are read directly.
        image.setNormalDrawable(R.mipmap.icon_user);
        image.setSelectedDrawable(R.mipmap.ic_launcher);
        assertSame(image.normalDrawable, image.getDrawable());
        image.setSelected(true);
        assertSame(image.selectedDrawable, image.getDrawable());
    }
}
