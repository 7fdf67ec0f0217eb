/*
 * Shows the image whose URI comes as the opening intent's data, and on a tap of iv_share sends
 * that same URI through a system chooser as a JPEG send. The URI is read once in onCreate and
 * captured by the click listener, so the preview and the shared stream always use one value.
 */
package com.alrilin.christmas.photo.frames.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.alrilin.christmas.photo.frames.R;

/**
 * Shows the saved image whose URI it is opened with, and sends it on through the system chooser.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // Final so the anonymous listener can capture it; if the intent carries no data, the same
        // null goes both to setImageURI and to the EXTRA_STREAM extra.
        final Uri imageUri = getIntent().getData();
        ImageView sharedImage = (ImageView) findViewById(R.id.shared_image);
        sharedImage.setImageURI(imageUri);

        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(share, "Share image via"));
            }
        });
    }
}
