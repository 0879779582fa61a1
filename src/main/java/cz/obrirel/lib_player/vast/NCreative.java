/*
 * Wraps native Vast::CCreative: its ids, sequence, API framework, universal ad id fields, its
 * non-linear ads and a set of linear parts. The native side exposes the linears only through a
 * count and an index, so getLinears builds a Java list from those two private calls. toString
 * walks that list after the scalar fields.
 */
package cz.obrirel.lib_player.vast;

import java.util.ArrayList;
import java.util.List;

import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.SharedPtr;
import org.bytedeco.javacpp.annotation.StdString;

@Name("Vast::CCreative")
@Platform(include="CCreative.h", library = "vastAndroid")
public class NCreative extends NPointer {
    public @StdString native String getId();
    public @StdString native String getAdId();
    public @SharedPtr native NNonLinearAds getNonLinearAds();
    public native int getSequence();
    public @StdString native String getApiFramework();
    public @StdString native String getUniversalAdIdRegistry();
    public @StdString native String getUniversalAdIdValue();

    /**
     * Builds a new list on every call. With a native count of 2 it fetches index 0 and then index
     * 1; a count of 0 gives an empty list.
     */
    public List<NLinear> getLinears(){
        List<NLinear> retVal = new ArrayList<>();
        int size = getLinearLength();
        for (int i=0;i<size;i++){
            retVal.add(getLinearAt(i));
        }
        return retVal;
    }

    private native @SharedPtr NLinear getLinearAt(int index);
    private native int getLinearLength();

    @Override
    public String toString() {
        String result = "Creative : id " + getId() + " adid " + getAdId() + " seq " + getSequence() + "\n";
        result += "apiFramework " + getApiFramework() + " adidReg " + getUniversalAdIdRegistry() + " adid val " + getUniversalAdIdValue() + "\n";
        for (NLinear linear : getLinears()){
            result += linear.toString() + "\n";
        }
        result += getNonLinearAds().toString();
        return result;
    }
}
