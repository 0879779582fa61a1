/*
 * Base for the native wrappers: it frees the native object on release or finalization and skips a
 * zero address.
 */
package cz.obrirel.lib_player.vast;

import org.bytedeco.javacpp.Pointer;

public class NPointer extends Pointer {

    public void release(){
        if (address()!=0){
            deallocate();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release();
    }
}
