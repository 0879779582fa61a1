/*
 * Binds this Java class to a native VAST parser through JavaCPP, so parsing runs in C++ and
 * results come back as NVastTagModel objects. The constructor loads the native library, runs
 * NUtils.registerUtilsByEnv and only then allocates the native object, so every later native call
 * acts on that allocation. A parse is started with parseVastFromUri or parseVastFromXml, and its
 * result is read afterwards with getVast. testParse and testParseXml chain parse, getVast, the
 * listener and release on a background thread while holding this instance's monitor. The string
 * fields hold sample VAST 3.0 and 4.0 documents covering wrappers, inline ads, repeated elements
 * and varied tracking entries.
 */
package cz.obrirel.lib_player.vast;

import org.bytedeco.javacpp.annotation.ByVal;
import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.SharedPtr;
import org.bytedeco.javacpp.annotation.StdString;

@Platform(include = {"CVast.h"}, library = "vastAndroid")
@Name("Vast::CVast")
public class NVast extends NPointer {

  // Sample VAST documents for manual parser tests
  String TEST = "<VAST version=\"3.0\">\n" +
      "<Ad id=\"adWrapper\">\n" +
      "<Wrapper>\n" +
      "<AdSystem>Player.dev</AdSystem>\n" +
      "<VASTAdTagURI>\n" +
      "<![CDATA[ http://player.dev.cdn.example/vast/inline.xml ]]>\n" +
      "</VASTAdTagURI>\n" +
      "<Error>\n" +
      "<![CDATA[ http://player.dev.example/errorWrapper ]]>\n" +
      "</Error>\n" +
      "<Impression>\n" +
      "<![CDATA[ http://player.dev.example/impressionWrapper ]]>\n" +
      "</Impression>\n" +
      "<Creatives>\n" +
      "<Creative AdID=\"602833\">\n" +
      "<Linear>\n" +
      "<TrackingEvents>\n" +
      "<Tracking event=\"start\">\n" +
      "<![CDATA[ http://player.dev.example/trackingevents/startWrapper ]]>\n" +
      "</Tracking>\n" +
      "<Tracking event=\"skip\">\n" +
      "<![CDATA[ http://player.dev.example/trackingevents/skipWrapper ]]>\n" +
      "</Tracking>\n" +
      "<Tracking event=\"fullscreen\">\n" +
      "<![CDATA[ http://player.dev.example/trackingevents/fullscreenWrapper ]]>\n" +
      "</Tracking>\n" +
      "</TrackingEvents>\n" +
      "</Linear>\n" +
      "</Creative>\n" +
      "</Creatives>\n" +
      "</Wrapper>\n" +
      "</Ad>\n" +
      "</VAST>";

  // Order matters here. Native methods, allocate among them, can only be linked once the library
  // is loaded, so loadLibrary comes first. NUtils.registerUtilsByEnv runs before allocate, so its
  // setup is done before the native object exists. Java treats loading a library already loaded by
  // the same class loader as a no-op, so building a second instance does not load it again.
  public NVast(){
    System.loadLibrary("vastAndroid");
    NUtils.registerUtilsByEnv();
    allocate();
  }

  // Creates the native Vast::CVast object and attaches it to this wrapper through JavaCPP's
  // pointer handling. It is private, and the constructor is its only caller, so each instance
  // allocates exactly once.
  private native void allocate();
  // @StdString makes JavaCPP turn the Java String into a std::string for the native call. Through
  // testParse a null URI never reaches this method, because it is replaced by an empty string
  // first.
  @StdString
  public native void parseVastFromUri(String uri);
  // Takes the VAST document itself as text rather than a location to fetch. testParseXml hands it
  // caller text, which may be one of the sample fields below, with null turned into an empty
  // string.
  public native void parseVastFromXml(String xml);

  // @SharedPtr with @ByVal means the native method returns a std::shared_ptr by value, which
  // JavaCPP wraps in the returned NVastTagModel. Call it after a parse call. The test methods do
  // so inside their locked block, so no other test parse on this instance can run in between.
  public native @SharedPtr @ByVal NVastTagModel getVast();

  // Parses on a new thread and returns at once, so the caller must not expect a result when this
  // method returns. The listener is called on that worker thread, not on the caller's thread.
  // Overlapping calls each run their own thread, but their work on this instance is serialized, so
  // one call's thread runs only after the other's has finished.
  public void testParse(String uri, IVastParseListener listener){
    // A new thread is started for every call, with no pool or cap. Ten quick calls start ten
    // threads, and nine of them wait on the monitor while the first one works.
    new Thread(() -> {
      // Locks on the outer NVast, not on the lambda, so testParse and testParseXml share one
      // monitor. A URI parse and an XML parse on the same instance therefore never interleave
      // their steps either.
      synchronized (NVast.this) {
      // Null becomes an empty string, so the native side always receives a string. What the parser
      // then does with an empty URI is up to the native code.
      parseVastFromUri(uri == null ? "" : uri);
      // The listener runs while this thread still holds the monitor, so a slow listener delays
      // every queued parse on this instance. A null listener, or one that throws, ends the thread
      // at this line and skips release. The monitor is still freed when the exception leaves the
      // synchronized block.
      listener.onVastParsingDone(getVast());
      // Reached only after the listener has returned normally, so the listener has finished with
      // this instance before release runs.
      release();
      }
    }).start();
  }

  // Follows the same pattern as testParse but feeds document text instead of a location, so the
  // sample fields can run through the parser without any fetch. It locks the same monitor as
  // testParse. A URI parse and an XML parse started together on one instance run one after the
  // other, in whichever order their threads acquire the lock.
  public void testParseXml(String xml, IVastParseListener listener){
    new Thread(() -> {
      synchronized (NVast.this) {
      // Null turns into an empty string here too, so the native parser always receives some text.
      parseVastFromXml(xml == null ? "" : xml);
      // As in testParse, the model is read and handed over while the lock is held. A null or
      // throwing listener stops the thread before release.
      listener.onVastParsingDone(getVast());
      release();
      }
    }).start();
  }

  // VAST 3.0 wrapper with no MediaFiles. It has two Error and two Impression entries, one pair
  // before Creatives and one after, so the parser must collect repeated elements wherever they
  // appear. skip, firstQuartile, midpoint, thirdQuartile and complete each appear twice with
  // different URLs, so one event can map to several tracking URLs. ClickTracking contains "&amp;"
  // inside CDATA, where it stays literal text and is not unescaped. The [ERRORCODE] placeholder is
  // left unexpanded.
  String TEST2 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
      "<VAST version=\"3.0\">\n" +
      "   <Ad id=\"2815398\">\n" +
      "      <Wrapper>\n" +
      "         <AdSystem><![CDATA[AdServer]]></AdSystem>\n" +
      "         <VASTAdTagURI><![CDATA[https://track.adform.net/serving/videoad/?bn=38367664&v=3&ord=1595842771.7336572]]></VASTAdTagURI>\n" +
      "         <Error><![CDATA[https://i.adserver.example/richmedia?spotId=2815398&section=/videos/news/culture-9242/sample-clip-64082157&r=4Zhr%2B4YosGNzENMUOXNQldOgHl8-2-1&type=err[ERRORCODE]]]></Error>\n" +
      "         <Impression id=\"Impression\"><![CDATA[https://i.adserver.example/impress?spotId=2815398&section=/videos/news/culture-9242/sample-clip-64082157&r=4Zhr%2B4YosGNzENMUOXNQldOgHl8-2-1]]></Impression>\n" +
      "         <Extensions>\n" +
      "            <SznAd>\n" +
      "               <Type><![CDATA[ad]]></Type>\n" +
      "               <Skippable skipoffset=\"00:00:05\">true</Skippable>\n" +
      "            </SznAd>\n" +
      "         </Extensions>\n" +
      "         <Creatives>\n" +
      "            <Creative id=\"2815398\" adId=\"2815398\">\n" +
      "               <Linear skipoffset=\"00:00:05\">\n" +
      "                  <TrackingEvents>\n" +
      "                     <Tracking event=\"creativeView\"><![CDATA[https://i.adserver.example/richmedia?spotId=2815398&section=/videos/news/culture-9242/sample-clip-64082157&r=4Zhr%2B4YosGNzENMUOXNQldOgHl8-2-1&type=view]]></Tracking>\n" +
      "                     <Tracking event=\"start\"><![CDATA[https://i.adserver.example/richmedia?spotId=2815398&section=/videos/news/culture-9242/sample-clip-64082157&r=4Zhr%2B4YosGNzENMUOXNQldOgHl8-2-1&type=start]]></Tracking>\n" +
      "                     <Tracking event=\"firstQuartile\"><![CDATA[https://i.adserver.example/richmedia?spotId=2815398&section=/videos/news/culture-9242/sample-clip-64082157&r=4Zhr%2B4YosGNzENMUOXNQldOgHl8-2-1&type=Q1]]></Tracking>\n" +
      "                     <Tracking event=\"midpoint\"><![CDATA[https://i.adserver.example/richmedia?spotId=2815398&section=/videos/news/culture-9242/sample-clip-64082157&r=4Zhr%2B4YosGNzENMUOXNQldOgHl8-2-1&type=Q2]]></Tracking>\n" +
      "                     <Tracking event=\"thirdQuartile\"><![CDATA[https://i.adserver.example/richmedia?spotId=2815398&section=/videos/news/culture-9242/sample-clip-64082157&r=4Zhr%2B4YosGNzENMUOXNQldOgHl8-2-1&type=Q3]]></Tracking>\n" +
      "                     <Tracking event=\"complete\"><![CDATA[https://i.adserver.example/richmedia?spotId=2815398&section=/videos/news/culture-9242/sample-clip-64082157&r=4Zhr%2B4YosGNzENMUOXNQldOgHl8-2-1&type=Q4]]></Tracking>\n" +
      "                     <Tracking event=\"skip\"><![CDATA[https://i.adserver.example/richmedia?spotId=2815398&section=/videos/news/culture-9242/sample-clip-64082157&r=4Zhr%2B4YosGNzENMUOXNQldOgHl8-2-1&type=skip]]></Tracking>\n" +
      "                     <Tracking event=\"skip\"><![CDATA[https://ssp.adnetwork.example/v1/event?r=07c81516-4b3b-41b7-9d75-e90034f5804c&z=188866&i=0&sid=13347317648264164946&t=vast_skip&s=858UOnx99Dgb4B-v9Ner]]></Tracking>\n" +
      "                     <Tracking event=\"firstQuartile\"><![CDATA[https://ssp.adnetwork.example/v1/event?r=07c81516-4b3b-41b7-9d75-e90034f5804c&z=188866&i=0&sid=13347317648264164946&t=vast_Q1&s=AtQaFkAcMtGF2MZU5cmh]]></Tracking>\n" +
      "                     <Tracking event=\"midpoint\"><![CDATA[https://ssp.adnetwork.example/v1/event?r=07c81516-4b3b-41b7-9d75-e90034f5804c&z=188866&i=0&sid=13347317648264164946&t=vast_Q2&s=og3_7I7HZqHS22icrU96]]></Tracking>\n" +
      "                     <Tracking event=\"thirdQuartile\"><![CDATA[https://ssp.adnetwork.example/v1/event?r=07c81516-4b3b-41b7-9d75-e90034f5804c&z=188866&i=0&sid=13347317648264164946&t=vast_Q3&s=3yzjqTKUh86CRyID7fzZ]]></Tracking>\n" +
      "                     <Tracking event=\"complete\"><![CDATA[https://ssp.adnetwork.example/v1/event?r=07c81516-4b3b-41b7-9d75-e90034f5804c&z=188866&i=0&sid=13347317648264164946&t=vast_Q4&s=i7-oeFz7MzV-tdwir1Q5]]></Tracking>\n" +
      "                  </TrackingEvents>\n" +
      "                  <VideoClicks>\n" +
      "                     <ClickTracking id=\"AdServer\"><![CDATA[https://i.adserver.example/clickthru?spotId=2815398&amp;section=/videos/news/culture-9242/sample-clip-64082157&amp;redirectionType=noredir&amp;r=4Zhr%2B4YosGNzENMUOXNQldOgHl8-2-1]]></ClickTracking>\n" +
      "                  </VideoClicks>\n" +
      "               </Linear>\n" +
      "            </Creative>\n" +
      "         </Creatives>\n" +
      "         <Impression><![CDATA[https://ssp.adnetwork.example/v1/impress?r=07c81516-4b3b-41b7-9d75-e90034f5804c&z=188866&i=0&sid=13347317648264164946&s=xxzVoj2Vb0z2QoqWE54X]]></Impression>\n" +
      "         <Impression><![CDATA[https://i.adserver.example/miss?zoneId=videoportal.self.videospot.all&section=/videos/news/culture-9242/sample-clip-64082157&count=1&r=4Zhr%2B4YosGNzENMUOXNQldOgHl8-2-1]]></Impression>\n" +
      "         <Error><![CDATA[https://ssp.adnetwork.example/v1/miss?r=07c81516-4b3b-41b7-9d75-e90034f5804c&z=188866&i=0&sid=13347317648264164946&s=1LmiZQ2PN_kV5btpo7EK]]></Error>\n" +
      "      </Wrapper>\n" +
      "   </Ad>\n" +
      "</VAST>";

  // VAST 4.0 inline ad declared in a default XML namespace, so a parser matching element names
  // sees every element in that namespace. Four Error and three Impression entries come before
  // Creatives, and Extensions wraps SznAd in an extra Extension element, unlike TEST2. The seven
  // MediaFiles mix four progressive mp4 files, from 640x360 at 970000 up to 1920x1080 at 6480000,
  // with three streaming entries that have no bitrate. One creativeView Tracking is self-closing
  // with no URL. Both progress entries use offset 00:00:30, later than the 00:00:20 Duration.
  // VideoClicks holds a ClickThrough, not a ClickTracking.
  String TEST3 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
      "<VAST xmlns=\"http://www.iab.com/VAST\" version=\"4.0\">\n" +
      "   <Ad id=\"3356041\">\n" +
      "      <InLine>\n" +
      "         <AdSystem>AdServer</AdSystem>\n" +
      "         <Error><![CDATA[https://i.adserver.example/richmedia?spotId=3356041&section=/videos/shows/sample-show/sample-episode-64482770&opt-out=1&r=LScbXX1I/aEcx6S581ZwGQgjamM-2-1-0&action=err[ERRORCODE]]]></Error>\n" +
      "         <Error><![CDATA[https://ssp.adserver.example/v3/miss?r=1ed5f48c-6163-6ab4-b2b1-a3820a821290&z=284063&i=0]]></Error>\n" +
      "         <Error><![CDATA[https://i.adserver.example/miss?zoneId=videoportal.self.videospot.all&section=/videos/shows/sample-show/sample-episode-64482770&opt-out=1&count=1&r=LScbXX1I/aEcx6S581ZwGQgjamM-2-1-0]]></Error>\n" +
      "         <Error><![CDATA[https://ssp.adserver.example/v3/event?r=1ed5f48c-6163-6ab4-b2b1-a3820a821290&z=284063&i=0&d=ADVERT&c=3356041&t=vast_error&v=[ERRORCODE]]]></Error>\n" +
      "         <Extensions>\n" +
      "            <Extension>\n" +
      "               <SznAd>\n" +
      "                  <Skippable skipoffset=\"00:00:05\">true</Skippable>\n" +
      "                  <Cid><![CDATA[A-3356041]]></Cid>\n" +
      "               </SznAd>\n" +
      "            </Extension>\n" +
      "         </Extensions>\n" +
      "         <Impression><![CDATA[https://i.adserver.example/impress?spotId=3356041&section=/videos/shows/sample-show/sample-episode-64482770&opt-out=1&r=LScbXX1I/aEcx6S581ZwGQgjamM-2-1-0]]></Impression>\n" +
      "         <Impression><![CDATA[https://ssp.adserver.example/v3/impress?r=1ed5f48c-6163-6ab4-b2b1-a3820a821290&z=284063&i=0]]></Impression>\n" +
      "         <Impression><![CDATA[https://i.adserver.example/miss?zoneId=videoportal.self.videospot.all&section=/videos/shows/sample-show/sample-episode-64482770&opt-out=1&count=1&r=LScbXX1I/aEcx6S581ZwGQgjamM-2-1-0]]></Impression>\n" +
      "         <AdTitle><![CDATA[Reklama]]></AdTitle>\n" +
      "         <Creatives>\n" +
      "            <Creative adId=\"3356041\">\n" +
      "               <UniversalAdId idRegistry=\"3356041\" idValue=\"3356041\">3356041</UniversalAdId>\n" +
      "               <Linear skipoffset=\"00:00:05\">\n" +
      "                  <Duration>00:00:20</Duration>\n" +
      "                  <MediaFiles>\n" +
      "                     <MediaFile bitrate=\"970000\" type=\"video/mp4\" delivery=\"progressive\" scalable=\"true\" width=\"640\" height=\"360\" maintainAspectRatio=\"true\"><![CDATA[https://v12-a.cdn.example/v_12/vd_ng_183920000_1667237928/h264_aac_360p_mp4/e24e33b8.mp4]]></MediaFile>\n" +
      "                     <MediaFile bitrate=\"1570000\" type=\"video/mp4\" delivery=\"progressive\" scalable=\"true\" width=\"856\" height=\"480\" maintainAspectRatio=\"true\"><![CDATA[https://v12-a.cdn.example/v_12/vd_ng_183920000_1667237928/h264_aac_480p_mp4/e24e33b8.mp4]]></MediaFile>\n" +
      "                     <MediaFile bitrate=\"3200000\" type=\"video/mp4\" delivery=\"progressive\" scalable=\"true\" width=\"1280\" height=\"720\" maintainAspectRatio=\"true\"><![CDATA[https://v12-a.cdn.example/v_12/vd_ng_183920000_1667237928/h264_aac_720p_mp4/e24e33b8.mp4]]></MediaFile>\n" +
      "                     <MediaFile bitrate=\"6480000\" type=\"video/mp4\" delivery=\"progressive\" scalable=\"true\" width=\"1920\" height=\"1080\" maintainAspectRatio=\"true\"><![CDATA[https://v12-a.cdn.example/v_12/vd_ng_183920000_1667237928/h264_aac_1080p_mp4/e24e33b8.mp4]]></MediaFile>\n" +
      "                     <MediaFile type=\"application/vnd.apple.mpegurl\" delivery=\"streaming\" width=\"1920\" height=\"1080\"><![CDATA[https://v12-a.cdn.example/v_12/vmd_ng_183920000/1667237928?fl=mdk,e24e33b8|hls2,4,VOD,,,,TS,AV]]></MediaFile>\n" +
      "                     <MediaFile type=\"application/dash+xml\" delivery=\"streaming\" width=\"1920\" height=\"1080\"><![CDATA[https://v12-a.cdn.example/v_12/vmd_ng_183920000/1667237928?fl=mdk,e24e33b8|dash2,VOD,]]></MediaFile>\n" +
      "                     <MediaFile type=\"application/vnd.seznam-cz.spl+json\" delivery=\"streaming\" width=\"1920\" height=\"1080\"><![CDATA[https://v12-a.cdn.example/v_12/vmd_ng_183920000/1667237928?fl=mdk,e24e33b8|spl2,3,VOD,]]></MediaFile>\n" +
      "                  </MediaFiles>\n" +
      "                  <VideoClicks>\n" +
      "                     <ClickThrough><![CDATA[https://i.adserver.example/clickthru?spotId=3356041&section=/videos/shows/sample-show/sample-episode-64482770&opt-out=1&r=LScbXX1I/aEcx6S581ZwGQgjamM-2-1-0]]></ClickThrough>\n" +
      "                  </VideoClicks>\n" +
      "                  <TrackingEvents>\n" +
      "                     <Tracking event=\"progress\" offset=\"00:00:30\"><![CDATA[https://i.adserver.example/richmedia?spotId=3356041&amp;section=/videos/shows/sample-show/sample-episode-64482770&amp;opt-out=1&amp;r=LScbXX1I/aEcx6S581ZwGQgjamM-2-1-0&type=30sec]]></Tracking>\n" +
      "                     <Tracking event=\"creativeView\"><![CDATA[https://i.adserver.example/richmedia?spotId=3356041&section=/videos/shows/sample-show/sample-episode-64482770&opt-out=1&r=LScbXX1I/aEcx6S581ZwGQgjamM-2-1-0&type=view]]></Tracking>\n" +
      "                     <Tracking event=\"creativeView\" />\n" +
      "                     <Tracking event=\"start\"><![CDATA[https://i.adserver.example/richmedia?spotId=3356041&section=/videos/shows/sample-show/sample-episode-64482770&opt-out=1&r=LScbXX1I/aEcx6S581ZwGQgjamM-2-1-0&type=start]]></Tracking>\n" +
      "                     <Tracking event=\"firstQuartile\"><![CDATA[https://i.adserver.example/richmedia?spotId=3356041&section=/videos/shows/sample-show/sample-episode-64482770&opt-out=1&r=LScbXX1I/aEcx6S581ZwGQgjamM-2-1-0&type=Q1]]></Tracking>\n" +
      "                     <Tracking event=\"midpoint\"><![CDATA[https://i.adserver.example/richmedia?spotId=3356041&section=/videos/shows/sample-show/sample-episode-64482770&opt-out=1&r=LScbXX1I/aEcx6S581ZwGQgjamM-2-1-0&type=Q2]]></Tracking>\n" +
      "                     <Tracking event=\"thirdQuartile\"><![CDATA[https://i.adserver.example/richmedia?spotId=3356041&section=/videos/shows/sample-show/sample-episode-64482770&opt-out=1&r=LScbXX1I/aEcx6S581ZwGQgjamM-2-1-0&type=Q3]]></Tracking>\n" +
      "                     <Tracking event=\"complete\"><![CDATA[https://i.adserver.example/richmedia?spotId=3356041&section=/videos/shows/sample-show/sample-episode-64482770&opt-out=1&r=LScbXX1I/aEcx6S581ZwGQgjamM-2-1-0&type=Q4]]></Tracking>\n" +
      "                     <Tracking event=\"skip\"><![CDATA[https://i.adserver.example/richmedia?spotId=3356041&section=/videos/shows/sample-show/sample-episode-64482770&opt-out=1&r=LScbXX1I/aEcx6S581ZwGQgjamM-2-1-0&type=skip]]></Tracking>\n" +
      "                     <Tracking event=\"mute\"><![CDATA[https://i.adserver.example/richmedia?spotId=3356041&section=/videos/shows/sample-show/sample-episode-64482770&opt-out=1&r=LScbXX1I/aEcx6S581ZwGQgjamM-2-1-0&type=mute]]></Tracking>\n" +
      "                     <Tracking event=\"unmute\"><![CDATA[https://i.adserver.example/richmedia?spotId=3356041&section=/videos/shows/sample-show/sample-episode-64482770&opt-out=1&r=LScbXX1I/aEcx6S581ZwGQgjamM-2-1-0&type=unmute]]></Tracking>\n" +
      "                     <Tracking event=\"skip\"><![CDATA[https://ssp.adserver.example/v3/event?r=1ed5f48c-6163-6ab4-b2b1-a3820a821290&z=284063&i=0&t=vast_skip]]></Tracking>\n" +
      "                     <Tracking event=\"firstQuartile\"><![CDATA[https://ssp.adserver.example/v3/event?r=1ed5f48c-6163-6ab4-b2b1-a3820a821290&z=284063&i=0&t=vast_Q1]]></Tracking>\n" +
      "                     <Tracking event=\"midpoint\"><![CDATA[https://ssp.adserver.example/v3/event?r=1ed5f48c-6163-6ab4-b2b1-a3820a821290&z=284063&i=0&t=vast_Q2]]></Tracking>\n" +
      "                     <Tracking event=\"thirdQuartile\"><![CDATA[https://ssp.adserver.example/v3/event?r=1ed5f48c-6163-6ab4-b2b1-a3820a821290&z=284063&i=0&t=vast_Q3]]></Tracking>\n" +
      "                     <Tracking event=\"progress\" offset=\"00:00:30\"><![CDATA[https://ssp.adserver.example/v3/event?r=1ed5f48c-6163-6ab4-b2b1-a3820a821290&z=284063&i=0&t=vast_PROGRESS]]></Tracking>\n" +
      "                     <Tracking event=\"complete\"><![CDATA[https://ssp.adserver.example/v3/event?r=1ed5f48c-6163-6ab4-b2b1-a3820a821290&z=284063&i=0&t=vast_Q4]]></Tracking>\n" +
      "                  </TrackingEvents>\n" +
      "               </Linear>\n" +
      "            </Creative>\n" +
      "         </Creatives>\n" +
      "         <Description><![CDATA[Example Company]]></Description>\n" +
      "      </InLine>\n" +
      "   </Ad>\n" +
      "</VAST>";

  // Same layout as TEST3 with other ad data. Here the Duration 00:00:30.039 carries milliseconds,
  // so the progress offset 00:00:30 falls 39 ms before the end instead of past it. creativeView,
  // skip and complete each have three entries. creativeView includes one empty entry and one
  // third-party URL built from semicolon-separated parameters with an unexpanded [timestamp]
  // macro. complete has another URL of that form, and skip has one pointing at a plain image.
  String TEST4 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
      "<VAST xmlns=\"http://www.iab.com/VAST\" version=\"4.0\">\n" +
      "   <Ad id=\"3361291\">\n" +
      "      <InLine>\n" +
      "         <AdSystem>AdServer</AdSystem>\n" +
      "         <Error><![CDATA[https://i.adserver.example/richmedia?spotId=3361291&section=/videos/shows/sample-show/sample-episode-64482770&collocation=app&opt-out=1&r=92tWtNeaLrkVYIe6/xDQQtYuamM-2-1-0&action=err[ERRORCODE]]]></Error>\n" +
      "         <Error><![CDATA[https://ssp.adserver.example/v3/miss?r=1ed5f4fc-fa0c-61a0-9b09-e5ee1c00d478&z=284063&i=0]]></Error>\n" +
      "         <Error><![CDATA[https://i.adserver.example/miss?zoneId=videoportal.self.videospot.all&section=/videos/shows/sample-show/sample-episode-64482770&collocation=app&opt-out=1&count=1&r=92tWtNeaLrkVYIe6/xDQQtYuamM-2-1-0]]></Error>\n" +
      "         <Error><![CDATA[https://ssp.adserver.example/v3/event?r=1ed5f4fc-fa0c-61a0-9b09-e5ee1c00d478&z=284063&i=0&d=ADVERT&c=3361291&t=vast_error&v=[ERRORCODE]]]></Error>\n" +
      "         <Extensions>\n" +
      "            <Extension>\n" +
      "               <SznAd>\n" +
      "                  <Skippable skipoffset=\"00:00:05\">true</Skippable>\n" +
      "                  <Cid><![CDATA[A-3361291]]></Cid>\n" +
      "               </SznAd>\n" +
      "            </Extension>\n" +
      "         </Extensions>\n" +
      "         <Impression><![CDATA[https://i.adserver.example/impress?spotId=3361291&section=/videos/shows/sample-show/sample-episode-64482770&collocation=app&opt-out=1&r=92tWtNeaLrkVYIe6/xDQQtYuamM-2-1-0]]></Impression>\n" +
      "         <Impression><![CDATA[https://ssp.adserver.example/v3/impress?r=1ed5f4fc-fa0c-61a0-9b09-e5ee1c00d478&z=284063&i=0]]></Impression>\n" +
      "         <Impression><![CDATA[https://i.adserver.example/miss?zoneId=videoportal.self.videospot.all&section=/videos/shows/sample-show/sample-episode-64482770&collocation=app&opt-out=1&count=1&r=92tWtNeaLrkVYIe6/xDQQtYuamM-2-1-0]]></Impression>\n" +
      "         <AdTitle><![CDATA[Reklama]]></AdTitle>\n" +
      "         <Creatives>\n" +
      "            <Creative adId=\"3361291\">\n" +
      "               <UniversalAdId idRegistry=\"3361291\" idValue=\"3361291\">3361291</UniversalAdId>\n" +
      "               <Linear skipoffset=\"00:00:05\">\n" +
      "                  <Duration>00:00:30.039</Duration>\n" +
      "                  <MediaFiles>\n" +
      "                     <MediaFile bitrate=\"970000\" type=\"video/mp4\" delivery=\"progressive\" scalable=\"true\" width=\"640\" height=\"360\" maintainAspectRatio=\"true\"><![CDATA[https://v12-a.cdn.example/v_12/vd_ng_183599200_1666099193/h264_aac_360p_mp4/5d344866.mp4]]></MediaFile>\n" +
      "                     <MediaFile bitrate=\"1570000\" type=\"video/mp4\" delivery=\"progressive\" scalable=\"true\" width=\"856\" height=\"480\" maintainAspectRatio=\"true\"><![CDATA[https://v12-a.cdn.example/v_12/vd_ng_183599200_1666099193/h264_aac_480p_mp4/5d344866.mp4]]></MediaFile>\n" +
      "                     <MediaFile bitrate=\"3200000\" type=\"video/mp4\" delivery=\"progressive\" scalable=\"true\" width=\"1280\" height=\"720\" maintainAspectRatio=\"true\"><![CDATA[https://v12-a.cdn.example/v_12/vd_ng_183599200_1666099193/h264_aac_720p_mp4/5d344866.mp4]]></MediaFile>\n" +
      "                     <MediaFile bitrate=\"6480000\" type=\"video/mp4\" delivery=\"progressive\" scalable=\"true\" width=\"1920\" height=\"1080\" maintainAspectRatio=\"true\"><![CDATA[https://v12-a.cdn.example/v_12/vd_ng_183599200_1666099193/h264_aac_1080p_mp4/5d344866.mp4]]></MediaFile>\n" +
      "                     <MediaFile type=\"application/vnd.apple.mpegurl\" delivery=\"streaming\" width=\"1920\" height=\"1080\"><![CDATA[https://v12-a.cdn.example/v_12/vmd_ng_183599200/1666099193?fl=mdk,5d344866|hls2,4,VOD,,,,TS,AV]]></MediaFile>\n" +
      "                     <MediaFile type=\"application/dash+xml\" delivery=\"streaming\" width=\"1920\" height=\"1080\"><![CDATA[https://v12-a.cdn.example/v_12/vmd_ng_183599200/1666099193?fl=mdk,5d344866|dash2,VOD,]]></MediaFile>\n" +
      "                     <MediaFile type=\"application/vnd.seznam-cz.spl+json\" delivery=\"streaming\" width=\"1920\" height=\"1080\"><![CDATA[https://v12-a.cdn.example/v_12/vmd_ng_183599200/1666099193?fl=mdk,5d344866|spl2,3,VOD,]]></MediaFile>\n" +
      "                  </MediaFiles>\n" +
      "                  <VideoClicks>\n" +
      "                     <ClickThrough><![CDATA[https://i.adserver.example/clickthru?spotId=3361291&section=/videos/shows/sample-show/sample-episode-64482770&collocation=app&opt-out=1&r=92tWtNeaLrkVYIe6/xDQQtYuamM-2-1-0]]></ClickThrough>\n" +
      "                  </VideoClicks>\n" +
      "                  <TrackingEvents>\n" +
      "                     <Tracking event=\"progress\" offset=\"00:00:30\"><![CDATA[https://i.adserver.example/richmedia?spotId=3361291&amp;section=/videos/shows/sample-show/sample-episode-64482770&amp;collocation=app&amp;opt-out=1&amp;r=92tWtNeaLrkVYIe6/xDQQtYuamM-2-1-0&type=30sec]]></Tracking>\n" +
      "                     <Tracking event=\"creativeView\"><![CDATA[https://i.adserver.example/richmedia?spotId=3361291&section=/videos/shows/sample-show/sample-episode-64482770&collocation=app&opt-out=1&r=92tWtNeaLrkVYIe6/xDQQtYuamM-2-1-0&type=view]]></Tracking>\n" +
      "                     <Tracking event=\"creativeView\" />\n" +
      "                     <Tracking event=\"creativeView\"><![CDATA[https://ad.doubleclick.net/ddm/trackimp/N120201.285881PUBLISHER/B28787087.349322152;dc_trk_aid=540533391;dc_trk_cid=180076406;ord=[timestamp];dc_lat=;dc_rdid=;tag_for_child_directed_treatment=;tfua=;gdpr=1;gdpr_consent=CPWAFIDPWAFIDD3ACCCSCGCgAAAAAAAAAATIAAAO6gAAAAAA.YAAAAAAAAAAA;ltd=?]]></Tracking>\n" +
      "                     <Tracking event=\"start\"><![CDATA[https://i.adserver.example/richmedia?spotId=3361291&section=/videos/shows/sample-show/sample-episode-64482770&collocation=app&opt-out=1&r=92tWtNeaLrkVYIe6/xDQQtYuamM-2-1-0&type=start]]></Tracking>\n" +
      "                     <Tracking event=\"firstQuartile\"><![CDATA[https://i.adserver.example/richmedia?spotId=3361291&section=/videos/shows/sample-show/sample-episode-64482770&collocation=app&opt-out=1&r=92tWtNeaLrkVYIe6/xDQQtYuamM-2-1-0&type=Q1]]></Tracking>\n" +
      "                     <Tracking event=\"midpoint\"><![CDATA[https://i.adserver.example/richmedia?spotId=3361291&section=/videos/shows/sample-show/sample-episode-64482770&collocation=app&opt-out=1&r=92tWtNeaLrkVYIe6/xDQQtYuamM-2-1-0&type=Q2]]></Tracking>\n" +
      "                     <Tracking event=\"thirdQuartile\"><![CDATA[https://i.adserver.example/richmedia?spotId=3361291&section=/videos/shows/sample-show/sample-episode-64482770&collocation=app&opt-out=1&r=92tWtNeaLrkVYIe6/xDQQtYuamM-2-1-0&type=Q3]]></Tracking>\n" +
      "                     <Tracking event=\"complete\"><![CDATA[https://i.adserver.example/richmedia?spotId=3361291&section=/videos/shows/sample-show/sample-episode-64482770&collocation=app&opt-out=1&r=92tWtNeaLrkVYIe6/xDQQtYuamM-2-1-0&type=Q4]]></Tracking>\n" +
      "                     <Tracking event=\"skip\"><![CDATA[https://i.adserver.example/richmedia?spotId=3361291&section=/videos/shows/sample-show/sample-episode-64482770&collocation=app&opt-out=1&r=92tWtNeaLrkVYIe6/xDQQtYuamM-2-1-0&type=skip]]></Tracking>\n" +
      "                     <Tracking event=\"skip\"><![CDATA[https://1.img.example/r2/_samples/impressimg/redot.gif]]></Tracking>\n" +
      "                     <Tracking event=\"complete\"><![CDATA[https://ad.doubleclick.net/ddm/trackimp/N120201.285881PUBLISHER/B28787087.349334268;dc_trk_aid=540712321;dc_trk_cid=180076406;ord=[timestamp];dc_lat=;dc_rdid=;tag_for_child_directed_treatment=;tfua=;gdpr=1;gdpr_consent=CPWAFIDPWAFIDD3ACCCSCGCgAAAAAAAAAATIAAAO6gAAAAAA.YAAAAAAAAAAA;ltd=?]]></Tracking>\n" +
      "                     <Tracking event=\"mute\"><![CDATA[https://i.adserver.example/richmedia?spotId=3361291&section=/videos/shows/sample-show/sample-episode-64482770&collocation=app&opt-out=1&r=92tWtNeaLrkVYIe6/xDQQtYuamM-2-1-0&type=mute]]></Tracking>\n" +
      "                     <Tracking event=\"unmute\"><![CDATA[https://i.adserver.example/richmedia?spotId=3361291&section=/videos/shows/sample-show/sample-episode-64482770&collocation=app&opt-out=1&r=92tWtNeaLrkVYIe6/xDQQtYuamM-2-1-0&type=unmute]]></Tracking>\n" +
      "                     <Tracking event=\"skip\"><![CDATA[https://ssp.adserver.example/v3/event?r=1ed5f4fc-fa0c-61a0-9b09-e5ee1c00d478&z=284063&i=0&t=vast_skip]]></Tracking>\n" +
      "                     <Tracking event=\"firstQuartile\"><![CDATA[https://ssp.adserver.example/v3/event?r=1ed5f4fc-fa0c-61a0-9b09-e5ee1c00d478&z=284063&i=0&t=vast_Q1]]></Tracking>\n" +
      "                     <Tracking event=\"midpoint\"><![CDATA[https://ssp.adserver.example/v3/event?r=1ed5f4fc-fa0c-61a0-9b09-e5ee1c00d478&z=284063&i=0&t=vast_Q2]]></Tracking>\n" +
      "                     <Tracking event=\"thirdQuartile\"><![CDATA[https://ssp.adserver.example/v3/event?r=1ed5f4fc-fa0c-61a0-9b09-e5ee1c00d478&z=284063&i=0&t=vast_Q3]]></Tracking>\n" +
      "                     <Tracking event=\"progress\" offset=\"00:00:30\"><![CDATA[https://ssp.adserver.example/v3/event?r=1ed5f4fc-fa0c-61a0-9b09-e5ee1c00d478&z=284063&i=0&t=vast_PROGRESS]]></Tracking>\n" +
      "                     <Tracking event=\"complete\"><![CDATA[https://ssp.adserver.example/v3/event?r=1ed5f4fc-fa0c-61a0-9b09-e5ee1c00d478&z=284063&i=0&t=vast_Q4]]></Tracking>\n" +
      "                  </TrackingEvents>\n" +
      "               </Linear>\n" +
      "            </Creative>\n" +
      "         </Creatives>\n" +
      "         <Description><![CDATA[Example Company]]></Description>\n" +
      "      </InLine>\n" +
      "   </Ad>\n" +
      "</VAST>";
}
