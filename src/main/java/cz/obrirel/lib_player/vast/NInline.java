/*
 * Wraps native Vast::CInline, the body of an ad. It holds text fields and by-value copies of
 * pricing, category, ad system, survey and viewable impression, plus two indexed native
 * collections: verifications and creatives. A private count and a private index getter reach each
 * collection, and the public list methods pair them into Java lists. toString reads every field
 * and both lists to produce a multi-line dump.
 */
package cz.obrirel.lib_player.vast;

import java.util.ArrayList;
import java.util.List;

import org.bytedeco.javacpp.annotation.ByVal;
import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.SharedPtr;
import org.bytedeco.javacpp.annotation.StdString;

@Name("Vast::CInline")
@Platform(include="CInline.h", library = "vastAndroid")
public class NInline extends NPointer {
    public @StdString native String getAdvertiser();
    public @StdString native String getAdTitle();
    public @StdString native String getDescription();
    public @StdString native String getError();
    public @ByVal native NPricing getPricing();
    public @ByVal native NCategory getCategory();
    public @ByVal native NAdSystem getAdSystem();
    public @ByVal native NSurvey getSurvey();
    /**
     * Verifications come back by value and creatives come back through a shared pointer. Each
     * NVerification is therefore a copy, while each NCreative shares ownership with the native
     * inline.
     */
    private @ByVal native NVerification getVerificationAt(int position);
    @SharedPtr private native NCreative getCreativeAt(int position);

    private native int getVerificationLength();
    private native int getCreativeLength();

    public @ByVal native NViewableImpression  getViewableImpression();

    public List<NVerification> getVerifications(){
        List<NVerification> retVal = new ArrayList<>();
        int size = getVerificationLength();
        for (int i=0;i<size;i++){
            retVal.add(getVerificationAt(i));
        }
        return retVal;
    }

    /**
     * A native count of 0 gives an empty list, not null, and the list order follows the native
     * index order.
     */
    public List<NCreative> getCreatives(){
        List<NCreative> retVal = new ArrayList<>();
        int size = getCreativeLength();
        for (int i=0;i<size;i++){
            retVal.add(getCreativeAt(i));
        }
        return retVal;
    }

    @Override
    public String toString() {
        String result = "Inline : title " + getAdTitle() + " AdSystem " + getAdSystem().toString() + "\n";
        result += "description " + getDescription() + "\n";
        result += "advertiser " + getAdvertiser() + "\n";
        result += "category " + getCategory() + "\n";
        result += "pricing " + getPricing().toString() + "\n";
        result += "survey " + getSurvey() + "\n";
        result += "error " + getError() + "\n";
        result += "viewbaleImpression " + getViewableImpression().toString() + "\n";
        for (NVerification verification : getVerifications()){
            result += "verification " + verification.toString() + "\n";
        }
        for (NCreative creative : getCreatives()){
            result += "creative " + creative.toString() + "\n";
        }
        result += "\n";
        return result;
    }
}
