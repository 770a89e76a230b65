package com.unity3d.player.cross;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.ImageView;

import com.unity3d.player.aws.Utils;
import com.unity3d.player.db.Dbutils;
import com.unity3d.player.db.bean.AdsDb;
import com.unity3d.player.webimage.ImageUtils;

import java.io.File;

/** The cross-promotion ad: one stored ad in a dialog, on demand or on the way out of the game. */
public class CrossAd {
    private Activity mActivity;

    public void Init(Activity activity) {
        mActivity = activity;
    }

    public void ShowStart() {
        AdsDb ad = Dbutils.PickOneAds(mActivity, false);
        if (ad != null) {
            ShowStart(ad);
        }
    }

    public void ShowStart(AdsDb ad) {
        Build(ad).show();
    }

    /** Shows an ec ad with a quit button; false when there is none. */
    public boolean ShowMoneyExit() {
        return ShowExitAd(Dbutils.PickOneAds(mActivity, true));
    }

    /** Shows a plain ad with a quit button; false when there is none. */
    public boolean ShowExit() {
        return ShowExitAd(Dbutils.PickOneAds(mActivity, false));
    }

    private boolean ShowExitAd(AdsDb ad) {
        if (ad == null) {
            return false;
        }
        AlertDialog dialog = Build(ad);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Quit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                mActivity.finish();
            }
        });
        dialog.show();
        return true;
    }

    /** The ad's title, content and cached big image; its action marks it clicked and opens its link. */
    private AlertDialog Build(final AdsDb ad) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle(ad.getAdtitle())
                .setMessage(ad.getAdcontent())
                .setNegativeButton("Close", null)
                .setPositiveButton("Get it", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        ad.setIsClicked(true);
                        Dbutils.SaveAdsDb(mActivity, ad);
                        Utils.OpenUrl(mActivity, ad.getAdurl());
                    }
                });
        if (ad.getBigUrl() != null) {
            File image = ImageUtils.GetCacheFile(mActivity, ad.getBigUrl());
            if (image.exists()) {
                ImageView view = new ImageView(mActivity);
                view.setImageURI(Uri.fromFile(image));
                builder.setView(view);
            }
        }
        return builder.create();
    }
}
