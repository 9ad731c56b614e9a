/*
 * Builds the agreement sentence, either in a first-run dialog or in a caller's TextView.
 * showCompleteDialog inflates the layout, keeps the callback and views in static fields, attaches
 * clickable spans and the two button listeners, then shows a dialog that back presses and outside
 * taps cannot close. Agreeing dismisses that dialog, calls ShPreFer.setAgree(true) and then the
 * stored callback, while declining ends the process. textAppend styles the same sentence with the
 * nested span classes but opens no pages. Both methods depend on the sentence's fixed character
 * offsets.
 */
package com.example.haiyue.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.example.haiyue.R;
import com.example.haiyue.SPF.ShPreFer;
import com.example.haiyue.view.WebActivity;

public class YinSiUtils {
    private static final String TAG = "ContentValues";
    private static Dialog dialog;
    private static Dialog privacyDialog;
    private static LinearLayout popTui, popAgree;
    private static TextView policyText, popyinsi, popfuwu;
    private static View share;
    /**
     * Shared by every showCompleteDialog call and read only when agree is clicked. A second call
     * before that click replaces the callback that the first dialog will run.
     */
    private static YinSiCallback yinSiCallback;


    public static void showCompleteDialog(final Context mContext, YinSiCallback yinSiCallback1) { // 弹窗
        yinSiCallback = yinSiCallback1;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.toast_yinsi_succeed, null); // 自定义弹窗布局
        popTui = layout.findViewById(R.id.pop_tui); // 自定义弹窗-退出应用
        popAgree = layout.findViewById(R.id.pop_agree); // 自定义弹窗-同意
        policyText = layout.findViewById(R.id.ghj); // 自定义弹窗-隐私政策论述
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        policyText.setHighlightColor(Color.TRANSPARENT);   //设置点击后的颜色为透明
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder();
        ssbuilder.append("你阅读并同意").
                append("《用户协议》").
                append("和").
                append("《隐私政策》").
                append("了解详细信息。如你同意，请点击“同意”开始连接我们的服务。");
        // This span opens WebActivity with a url extra. The 6–12 range gets no separate
        // ForegroundColorSpan, unlike 13–19 below.
        MyClickSpan myClickSpan = new MyClickSpan(mContext, ContextCompat.getColor(mContext, R.color.blue), false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);

                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", "https://www.app-host.example/app/?c=h&a=hxieyi");
                mContext.startActivity(intent);
            }
        };
        // Offsets count UTF-16 chars of the text above: "你阅读并同意" is 0–6, so 6–12 is "《用户协议》" and
        // 13–19 is "《隐私政策》". Editing the wording shifts every offset.
        ssbuilder.setSpan(myClickSpan, 6, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        myClickSpan = new MyClickSpan(mContext, ContextCompat.getColor(mContext, R.color.blue), false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", "https://www.app-host.example/app/?c=h&a=ysxieyi");
                mContext.startActivity(intent);
            }
        };
        // The range skips "和" at index 12.
        ssbuilder.setSpan(myClickSpan, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.blue));
        ssbuilder.setSpan(colorSpan, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyText.setText(ssbuilder);
        popTui.setOnClickListener(new View.OnClickListener() { // 自定义弹窗-退出应用
            @Override
            public void onClick(View view) {
                // Ends the whole process without calling the callback or recording anything.
                System.exit(0);
            }
        });
        // This call's own dialog: agree closes it, not one that a later call put in privacyDialog.
        final Dialog shownDialog = new Dialog(mContext, R.style.MyDialogStyle); // 自定义弹窗样式
        popAgree.setOnClickListener(new View.OnClickListener() { // 自定义弹窗-同意
            @Override
            public void onClick(View view) {
                shownDialog.dismiss();
                ShPreFer.setAgree(true);
                yinSiCallback.Agree();
            }
        });
        privacyDialog = shownDialog;
        // With both cancel paths off, back presses and outside taps leave the dialog up, so the
        // two buttons are its only exits.
        privacyDialog.setCancelable(false);
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        Window window = privacyDialog.getWindow(); // 得到窗口
        // The attributes are written back unchanged, so only the centre gravity set in between has
        // an effect.
        WindowManager.LayoutParams params = window.getAttributes(); // 得到窗口属性
        window.setGravity(Gravity.CENTER); // 设置窗口的重力方向
        window.setAttributes(params); // 设置窗口属性
        privacyDialog.show(); // 显示弹窗
    }

    /**
     * Gives a caller's TextView the same sentence and offsets without a dialog. Clicks reach the
     * spans only if that TextView already has a LinkMovementMethod, which this method does not
     * set. Both spans only log when clicked.
     */
    public static void textAppend(Context context, TextView textView) {
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder();
        ssbuilder.append("你阅读并同意").
                append("《用户协议》").
                append("和").
                append("《隐私政策》").
                append("了解详细信息。如你同意，请点击“同意”开始连接我们的服务。");
        PrivatePolicy privatePolicy = new PrivatePolicy();
        ssbuilder.setSpan(privatePolicy, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue));
        ssbuilder.setSpan(colorSpan, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A plain ClickableSpan keeps the default underline, so 13–19 is underlined while 6–12,
        // drawn by PrivatePolicy, is not.
        ssbuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Log.e(TAG, "onClick:widget");
            }
        }, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue));
        ssbuilder.setSpan(colorSpan, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssbuilder);
    }

    /**
     * Overriding updateDrawState without calling super drops both the underline and the default
     * link colour. That is why textAppend adds a ForegroundColorSpan over the same range.
     */
    public static class PrivatePolicy extends ClickableSpan {

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {
            Log.e(TAG, "onClick:widget ");
        }
    }

    /**
     * Draws like PrivatePolicy, but a click does nothing, and neither method here attaches it.
     */
    public static class TermsOfService extends ClickableSpan {

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {

        }
    }

    /**
     * Runs once per agree click, after the dialog is dismissed and setAgree(true) has run, on the
     * thread that handles the click.
     */
    public interface YinSiCallback {
        void Agree();
    }
}
