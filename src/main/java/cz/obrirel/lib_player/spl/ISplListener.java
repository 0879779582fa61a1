package cz.obrirel.lib_player.spl;

/**
 * Receives the outcome of loading a super playlist: either the replacement or the failure.
 */
public interface ISplListener {
	/**
	 * When playlist reference is ready.
	 * @param oldSpl The old super playlist.
	 * @param newSpl The new super playlist.
	 */
	void onSplReady(SuperPlaylist oldSpl, SuperPlaylist newSpl);

	/**
	 * When playlist downloading or parsing fails
	 * @param errorCode Error code.
	 * @param message Message describing the error
	 * @param e Exception, if any.
	 */
	void onSplFail(int errorCode, String message , java.lang.Exception e);
}
