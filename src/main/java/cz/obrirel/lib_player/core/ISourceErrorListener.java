/*
 * Receives media load errors, which SourceBuilder's load listener forwards as IOExceptions.
 */
package cz.obrirel.lib_player.core;

public interface ISourceErrorListener {

    void onSourceError(Exception e);
}
