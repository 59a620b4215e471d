// Stand-in for ShareSDK's OnekeyShare: hands the title, text and link (and the image, when its file
// exists) to Android's share chooser.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class OnekeyShare {

    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String url;

    /** There is no sign-in to a network here, so no single sign-on to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // Android's share has no place for a comment or the site: these three are left out.
    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    /** Opens the chooser: title as the subject, text with the link (unless it holds it already). */
    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        String link = url != null ? url : titleUrl;
        String body = text == null ? "" : text;
        if (link != null && !body.contains(link)) {
            body = body.isEmpty() ? link : body + " " + link;
        }
        send.putExtra(Intent.EXTRA_TEXT, body);
        File image = imagePath == null || imagePath.isEmpty() ? null : new File(imagePath);
        if (image != null && image.exists()) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
        } else {
            send.setType("text/plain");
        }
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
