/*
 * Playlist for a DASH manifest where the same manifest URL serves every quality, so choosing a
 * quality never changes the source. The quality list set by package code is stored as given and
 * reported alongside AUTO.
 */
package cz.obrirel.lib_player.spl;

import java.util.ArrayList;
import java.util.SortedSet;
import java.util.TreeSet;

public class Dash extends AbstractPlaylist {
	final private String mUrl;
	private ArrayList<QualityType> mQualities = new ArrayList<>();

	public Dash(String manifestUrl) {
		mUrl = manifestUrl;
	}

	@Override
	public String getSourceUrlFixedQuality(QualityType quality) {
		return mUrl;
	}

	@Override
	public String getSourceUrl(){
		return mUrl;
	}

	@Override
	public SortedSet<QualityType> getAvailableQualities() {
		SortedSet<QualityType> out = new TreeSet<>(QualityType.QT_COMPARATOR);
		out.add(QualityType.AUTO);
		// With no URL only AUTO is reported. AUTO and OTHER share height 0 under QT_COMPARATOR, so
		// an OTHER entry would be dropped as a duplicate.
		if (mUrl == null) return out;
		out.addAll(mQualities);
		return out;
	}

	@Override
	public PlaylistType getPlaylistType() {
		return PlaylistType.DASH;
	}

	void setQualities(ArrayList<QualityType> list) {
		mQualities = list;
	}

	@Override
	public String getContentType(QualityType quality) {
		return "application/dash+xml";
	}

	@Override
	public int getExoType(QualityType quality) {
		return 0;
	}

	@Override
	public boolean isCompletelyInitialized() { return true; }
}
