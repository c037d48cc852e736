/*
 * Supplies one page per title, where the title array gives both the page count and each tab label.
 * Each page is a new InfoPageFragment whose page index is its position.
 */
package app.info.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class InfoPagerAdapter extends FragmentPagerAdapter
{
	private String[] titles;

	public InfoPagerAdapter( FragmentManager fm, String[] titles )
	{
		super( fm );
		this.titles = titles;
	}

	@Override
	public int getCount()
	{
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle( int position )
	{
		return titles[ position ];
	}

	@Override
	public Fragment getItem( int position )
	{
		return InfoPageFragment.newInstance( position );
	}
}
