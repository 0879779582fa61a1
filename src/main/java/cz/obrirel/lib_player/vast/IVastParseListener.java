/*
 * Callback that receives the NVastTagModel produced by VAST parsing.
 */
package cz.obrirel.lib_player.vast;

public interface IVastParseListener {
    void onVastParsingDone(NVastTagModel model);
}
