/*
 * Links an Indicator and a ViewPager both ways: a tab click pages with animation, and pager scroll
 * and selection events update the indicator. One IndicatorPagerAdapter supplies both the tab views
 * and, through getPagerAdapter, the pages, as plain Views or as Fragments. setAdapter must run
 * before notifyDataSetChanged. Both setAdapter and notifyDataSetChanged end by setting the
 * indicator to the pager's current page.
 */
package com.dallerio.viewpager.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把Indicator和ViewPager绑在一起：点页签切页，翻页选中页签
 */
public class IndicatorViewPager {

	private final Indicator indicatorView;
	private final ViewPager viewPager;
	private IndicatorPagerAdapter adapter;

	public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
		this.indicatorView = indicator;
		this.viewPager = viewPager;
		indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int select) {
				IndicatorViewPager.this.viewPager.setCurrentItem(select, true);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// positionOffset is the fraction of the way from position toward position + 1.
				indicatorView.onPageScrolled(position, positionOffset);
			}

			@Override
			public void onPageSelected(int position) {
				// This also fires after a tab click pages the pager, so the indicator is set to
				// the same index again.
				indicatorView.setCurrentItem(position);
			}
		});
	}

	public void setAdapter(IndicatorPagerAdapter adapter) {
		this.adapter = adapter;
		// The pager gets its adapter before the tabs are built, so getCurrentItem below already
		// reflects the new page set.
		viewPager.setAdapter(adapter.getPagerAdapter());
		indicatorView.setAdapter(adapter);
		// The indicator rebuilds its tabs with its old selection, so this brings it in line with
		// the pager's page.
		indicatorView.setCurrentItem(viewPager.getCurrentItem());
	}

	public void setCurrentItem(int item, boolean anim) {
		viewPager.setCurrentItem(item, anim);
		// The indicator is set directly because the pager sends no selection event when item is
		// already the current page.
		indicatorView.setCurrentItem(item);
	}

	public void setIndicatorOnTransitionListener(Indicator.OnTransitionListener listener) {
		indicatorView.setOnTransitionListener(listener);
	}

	/**
	 * 数据变化后刷新页面和页签
	 */
	public void notifyDataSetChanged() {
		adapter.getPagerAdapter().notifyDataSetChanged();
		indicatorView.notifyDataSetChanged();
		// The rebuild may have changed the pager's page, so the indicator follows the pager's
		// index.
		indicatorView.setCurrentItem(viewPager.getCurrentItem());
	}

	/**
	 * 两种适配器的公共父类：页签个数和页签View
	 */
	public static abstract class IndicatorPagerAdapter {

		public abstract int getCount();

		public abstract View getViewForTab(int position, View convertView, ViewGroup container);

		/**
		 * Package-private, so a subclass outside this package can't implement it and has to extend
		 * one of the two adapters below.
		 */
		abstract PagerAdapter getPagerAdapter();
	}

	/**
	 * 页面是View
	 */
	public static abstract class IndicatorViewPagerAdapter extends IndicatorPagerAdapter {

		private final PagerAdapter pagerAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return IndicatorViewPagerAdapter.this.getCount();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is the page view itself.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// No view is passed for reuse, so each page is created when instantiated.
				View view = getViewForPage(position, null, container);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager's notifyDataSetChanged destroy and recreate every
				// page instead of keeping existing ones.
				return POSITION_NONE;
			}
		};

		public abstract View getViewForPage(int position, View convertView, ViewGroup container);

		@Override
		PagerAdapter getPagerAdapter() {
			return pagerAdapter;
		}
	}

	/**
	 * 页面是Fragment
	 */
	public static abstract class IndicatorFragmentPagerAdapter extends IndicatorPagerAdapter {

		private final FragmentStatePagerAdapter pagerAdapter;

		public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
			pagerAdapter = new FragmentStatePagerAdapter(fragmentManager) {
				@Override
				public Fragment getItem(int position) {
					// Called for a page the pager doesn't hold. FragmentStatePagerAdapter drops
					// off-screen fragments and keeps only their saved state.
					return getFragmentForPage(position);
				}

				@Override
				public int getCount() {
					return IndicatorFragmentPagerAdapter.this.getCount();
				}

				@Override
				public int getItemPosition(Object object) {
					// As with the View adapter, every fragment page is recreated on
					// notifyDataSetChanged.
					return POSITION_NONE;
				}
			};
		}

		public abstract Fragment getFragmentForPage(int position);

		@Override
		PagerAdapter getPagerAdapter() {
			return pagerAdapter;
		}
	}
}
