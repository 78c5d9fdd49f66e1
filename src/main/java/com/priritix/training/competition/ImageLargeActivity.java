/*
 * Shows one image in a zoomable view: the image comes from the "URL" extra and the action bar
 * title from the "Title" extra. The screen closes when the up arrow is pressed.
 */
package com.priritix.training.competition;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import com.priritix.training.GKBackActivity;
import com.priritix.training.R;
import com.priritix.training.view.TouchImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageLargeActivity extends GKBackActivity {
  private Bitmap bmp = null;
  private TouchImageView touchImageView;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_image_large);
    initUiSetup();

  }

  /**
   * The action bar is set up first, and the image is requested after the view is found, so the
   * load callback has a view to fill.
   */
  private void initUiSetup() {
    ActionBar mActBar = getSupportActionBar();
    mActBar.setDisplayHomeAsUpEnabled(true);
    mActBar.setTitle(getIntent().getStringExtra("Title"));
    touchImageView=(TouchImageView)findViewById(R.id.view_large_image);
    // loadImage loads in the background and reports back on this thread. A null result leaves the view
    // empty.
    ImageLoader.getInstance().loadImage(getIntent().getStringExtra("URL"), new SimpleImageLoadingListener() {
      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        bmp = loadedImage;
        if(bmp != null)
          touchImageView.setImageBitmap(bmp);
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      finish();
    }
    return true;
  }
}
