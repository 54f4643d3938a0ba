/*
 * Builds a diagnostic message with app version, OS, CPU ABIs, device model, display size, locale
 * and storage state, adds any text from a VIEW link's msg parameter or the start() extra, and
 * hands it to a chooser for a mailto send. It shows no screen of its own: onCreate launches the
 * chooser and finishes straight away. Devices whose language is Japanese get the header and
 * closing request in Japanese, all others in English.
 */
package com.ixdator.android.eraser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.simple.picture.cut.out.R;

import java.util.Locale;

public class SupportMailActivity extends Activity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String message = "";

        message += "------------------------------------------------------------";
        message += "\n";
        // The language code alone is compared, so any ja locale gets the Japanese text.
        if (Locale.getDefault().getLanguage().equals("ja")) {
            message += "この情報は削除しないで下さい。";
        } else {
            message += "Please don't delete this information.";
        }
        message += "\n";
        message += "------------------------------------------------------------";
        message += "\n";

        message += "App : Cutout-Matting & Background Editor for Android";
        message += "\n";

        // If the package lookup fails the version line is left out and building carries on.
        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            message += "Ver : " + packageInfo.versionName + " ( " + packageInfo.versionCode + " )";
            message += "\n";

        } catch (Exception e) {
        }

        message += "OS : Android " + Build.VERSION.RELEASE + " ( " + Build.VERSION.SDK_INT + " )";
        message += "\n";
        try {
            // A null property is appended as the text "null" rather than skipped.
            message += "VM : " + System.getProperty("java.vm.version");
            message += "\n";
        } catch (Exception e) {
        }
        message += "ABI : " + Build.CPU_ABI + ", " + Build.CPU_ABI2;
        message += "\n";
        message += "Model : " + Build.MANUFACTURER + ", " + Build.MODEL;
        message += "\n";
        Point displaySize = DisplayUtil.getDisplaySize(SupportMailActivity.this);
        message += "Display : " + displaySize.x + " x " + displaySize.y;
        message += "\n";
        message += "Language : " + Locale.getDefault();
        message += "\n";
        message += "ExternalStorageState : " + Environment.getExternalStorageState();
        message += "\n";
        message += "ExternalStorageEmulated : " + Environment.isExternalStorageEmulated();
        message += "\n";
        
        try {
            Intent intent = this.getIntent();
            // The msg query parameter is read only for a VIEW intent; with no URI or parameter
            // nothing is added.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String queryString = uri.getQueryParameter("msg");
                    if (queryString != null) {
                        message += "------------------------------------------------------------";
                        message += "\n";
                        message += queryString;
                        message += "\n";
                    }
                }
            }
        } catch (Exception e) {
        }
        
        try {
            // getExtras() is null when no extras were set, and the resulting exception is caught,
            // so this section is skipped.
            String extraMessage =
                    this.getIntent().getExtras().getString("INTENT_EXTRA_SUPPORT_MAIL_MESSAGE");
            if (extraMessage != null) {
                message += "------------------------------------------------------------";
                message += "\n";
                message += extraMessage;
                message += "\n";
            }
        } catch (Exception e) {
        }
        
        message += "------------------------------------------------------------";
        message += "\n";

        if (Locale.getDefault().getLanguage().equals("ja")) {
            message += "問題について、詳しく教えて頂けますでしょうか？アプリ改善の参考にさせて頂きます。宜しくお願い致します。";
        } else {
            message += "Could you please inform us about the problem ? We would like to keep improving this app.";
        }
        message += "\n";
        message += "------------------------------------------------------------";
        message += "\n";

        message += "\n";

        // ACTION_SENDTO with a mailto URI limits the chooser to mail handlers; subject and body go
        // in as extras.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:support@mail.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT,
                "Cutout-Matting & Background Editor for Android");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SupportMailActivity.this.startActivity(Intent.createChooser(
                intent, SupportMailActivity.this.getResources().getString(R.string.report_a_problem_ask)));

        // Finishes at once, so this activity does not stay behind the chooser.
        SupportMailActivity.this.finish();
    }

    /**
     * Puts the caller's text under the extra key onCreate reads, so it appears in its own section
     * of the mail body.
     */
    public static void start(Context context, final String message) {
        Intent intent = new Intent(context, SupportMailActivity.class);
        intent.putExtra("INTENT_EXTRA_SUPPORT_MAIL_MESSAGE", message);
        context.startActivity(intent);
    }
}
