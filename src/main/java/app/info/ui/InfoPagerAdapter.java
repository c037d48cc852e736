package app.info.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.m_2;
import androidx.fragment.app.t_2;

/**
 * The page count and titles both come from the titles array, so positions run from 0 to
 * titles.length - 1. Each position gets a new InfoPageFragment.
 */
public class InfoPagerAdapter extends t_2
{
	private String[] titles;

	public InfoPagerAdapter( m_2 fm, String[] titles )
	{
		super( fm );
		this.titles = titles;
	}

	@Override
	public int c()
	{
		return titles.length;
	}

	@Override
	public CharSequence e( int position )
	{
		return titles[ position ];
	}

	@Override
	public Fragment p( int position )
	{
		return InfoPageFragment.newInstance( position );
	}
}
