/*
 * Wraps native Vast::CNonLinearAds, which holds non-linear elements and tracking events. The
 * native side exposes each collection only through a private count and a private index getter.
 * getNonLinears and getTrackings turn these into new Java lists, and toString prints all
 * non-linears before all tracking events.
 */
package cz.obrirel.lib_player.vast;

import java.util.ArrayList;
import java.util.List;

import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.SharedPtr;

@Name("Vast::CNonLinearAds")
@Platform(include="CNonLinearAds.h", library = "vastAndroid")
public class NNonLinearAds extends NPointer {
    @SharedPtr private native NNonLinear getNonLinearAt(int index);
    private native int getNonLinearsLength();
    @SharedPtr private native NTracking getTrackingEventAt(int index);
    private native int getTrackingEventsLength();

    /**
     * An empty native collection gives an empty list, not null, and each element shares ownership
     * with the native container.
     */
    public List<NNonLinear> getNonLinears(){
        List<NNonLinear> retVal = new ArrayList<>();
        int size = getNonLinearsLength();
        for (int i=0;i<size;i++){
            retVal.add(getNonLinearAt(i));
        }
        return retVal;
    }

    public List<NTracking> getTrackings(){
        List<NTracking> retVal = new ArrayList<>();
        int size = getTrackingEventsLength();
        for (int i=0;i<size;i++){
            retVal.add(getTrackingEventAt(i));
        }
        return retVal;
    }

    @Override
    public String toString() {
        String result = "Nonlinears: \n";
        for (NNonLinear nonLinear : getNonLinears()){
            result += nonLinear.toString() + "\n";
        }
        for (NTracking tracking : getTrackings()){
            result += tracking.toString() + "\n";
        }
        return result;
    }
}
