/*
 * Wraps the root native Vast::CVastTagModel: the VAST version as a double, a copy of the viewable
 * impression, and the list of ads. IVastParseListener receives this object.
 */
package cz.obrirel.lib_player.vast;

import java.util.ArrayList;
import java.util.List;

import org.bytedeco.javacpp.annotation.ByVal;
import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.SharedPtr;

@Name("Vast::CVastTagModel")
@Platform(include="CVastTagModel.h", library = "vastAndroid")
public class NVastTagModel extends NPointer {

    public native double getVersion();

    private native @SharedPtr NAd getAdAt(int position);
    public native @ByVal NViewableImpression getViewableImpression();

    private native int getAdsLength();

    /**
     * Queries the ad count once and then fetches each index. A count of 2 gives ads 0 and 1, each
     * a new NAd sharing ownership of the native ad.
     */
    public List<NAd> getAds(){
        List<NAd> retVal = new ArrayList<>();
        int size = getAdsLength();
        for (int i=0;i<size;i++){
            retVal.add(getAdAt(i));
        }
        return retVal;
    }

    @Override
    public String toString() {
        String result = "Vast :\n version " + getVersion() + "\n";
        result += "viewableImpression " + getViewableImpression().toString() + "\n";
        for (NAd ad : getAds()){
            result += ad.toString() + "\n\n\n";
        }
        return result;
    }
}
