/*
 * Shows images full screen in a swipeable pager with a text indicator. URLs come from the
 * "image_urls" extra and optional remarks from "image_remark"; each page is an ImageFragment given
 * one URL. The start page is "image_index", replaced by the saved STATE_POSITION after recreation,
 * and onSaveInstanceState writes the current page back under that key. The indicator is set once
 * for the first page and then refreshed in onPageSelected.
 */
package com.dorbeza.lrapp.base.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.langrui.pms.R;

import app.base.BaseActivity;
import common.ImageFragment;
import app.util.DateUtil;

/**
 * 图片显示
 */
public class ImagePagerActivity extends BaseActivity {

	public HackyViewPager viewPager;
	/**
	 * Index of the page to open on.
	 */
	public int currentPosition;
	public TextView indicatorView;

	public void close(View v) {
		finish();
	}

 	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.image_detail_pager);
		currentPosition = getIntent().getIntExtra("image_index", 0);
		String[] imageUrls = getIntent().getStringArrayExtra("image_urls");
		final String[] remarks = getIntent().getStringArrayExtra("image_remark");
		// Callers must pass "image_urls": reading its length here needs a non-null array, while
		// getCount alone tolerates null.
		Log.i("ImagePagerActivity","length: "+imageUrls.length);
		
		viewPager = ((HackyViewPager) findViewById(R.id.pager));
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
		viewPager.setAdapter(mAdapter);
		indicatorView = (TextView) findViewById(R.id.indicator);
		String text = "";
		// A remark is shown only if the array reaches that index and the entry is not empty;
		// otherwise the plain position format is used.
		if(remarks != null && remarks.length > 0 && DateUtil.isNotEmpty(remarks[0])){
		    text = getString(R.string.viewpager_indicator_remarker, remarks[0], 1, viewPager.getAdapter().getCount());
		}else{
		    text = getString(R.string.viewpager_indicator, 1, viewPager.getAdapter().getCount());
		}
		indicatorView.setText(text);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
		    @Override
            public void onPageSelected(int i) {
		        String text = "";
	            if(remarks != null && remarks.length > i && DateUtil.isNotEmpty(remarks[i])){
	                // Positions are shown 1-based: with three images, index 1 displays 2 and a
	                // count of 3.
	                text = getString(R.string.viewpager_indicator_remarker, remarks[i], (i+1), viewPager.getAdapter().getCount());
	            }else{
	                text = getString(R.string.viewpager_indicator, (i+1), viewPager.getAdapter().getCount());
	            }
	            indicatorView.setText(text);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                
            }
		});
		if (savedInstanceState != null) {
			currentPosition = savedInstanceState.getInt("STATE_POSITION");
		}

		// This runs after the listener is attached, so moving to a non-zero start page fires
		// onPageSelected and corrects the indicator built for page 1.
		viewPager.setCurrentItem(currentPosition);

	}

	/**
	 * FragmentStatePagerAdapter destroys off-screen fragments and keeps only their saved state, so
	 * getItem builds a new ImageFragment whenever a page is recreated.
	 */
	public class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public String[] imageUrls;

		public ImagePagerAdapter(FragmentManager fm,
				String[] imageUrls) {
			super(fm);
			this.imageUrls = imageUrls;
		}

		@Override
		public int getCount() {
			return imageUrls == null ? 0 : imageUrls.length;
		}

		/**
		 * 获取某一个位置信息时调用
		 */
		@Override
		public Fragment getItem(int position) {
			// position lies within 0 to getCount()-1, so imageUrls is non-null when this runs.
			String url = imageUrls[position];
			Fragment fragment = new ImageFragment();
			Bundle args = new Bundle();
			args.putString("url", url);
			fragment.setArguments(args);
			return fragment;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
	}

}
