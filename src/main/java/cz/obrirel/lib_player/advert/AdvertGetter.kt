/*
 * Builds a single ad request from a list of SSP adverts and hands it to AdLoader together with the
 * caller's callback. Each advert becomes one zone payload with a fixed 1280x720 size and protocols
 * 1, 2 and 3. The request-wide site comes from the first advert only. Premium flag, ids and
 * consent are read from PlayerView static state.
 */
package cz.obrirel.lib_player.advert

import android.content.Context

import cz.obrirel.ads.AdLoader
import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.request.AdRequest
import cz.obrirel.ads.request.payload.OptionsJsonObjectPayload
import cz.obrirel.ads.request.payload.PassOnJsonObjectPayload
import cz.obrirel.ads.request.payload.SznJsonObjectPayload
import cz.obrirel.ads.request.payload.ZoneJsonObjectPayload
import cz.obrirel.ads.utils.AdHelper
import cz.obrirel.lib_player.PlayerView
import cz.obrirel.stats.SznStats

class AdvertGetter{

    fun getAds(context: Context, adverts:List<SspAdvert>, clb: AdLoader.IAdvertLoader<Ad>) {
        // An empty list returns here, so no request is sent and clb is never called.
        val first = adverts.firstOrNull() ?: return
        val zones = ArrayList<ZoneJsonObjectPayload>()
        adverts.forEach{
            PassOnJsonObjectPayload.Builder().build()
            // A null collocation falls back to "/aplikace", so every zone carries one.
            val options = OptionsJsonObjectPayload.Builder()
                .addCollocation(it.collocation?:"/aplikace")
                .addProtocol(1)
                .addProtocol(2)
                .addProtocol(3)
                .addSection(it.section)
                .build()

            val payload = ZoneJsonObjectPayload.Builder()
                .addExternalId(it.externalId)
                .addHeight(720)
                .addWidth(1280)
                .addOptions(options)

            // The zone id is added only when present, so a zone can rely on its external id alone.
            it.zoneId?.let { payload.addZoneId(it) }
            zones.add(payload.build())
        }

        val json = SznJsonObjectPayload.Builder()
            .addPVId(AdHelper.generatePvId())
            .addSite(first.site)
            .addZones(zones)
            .addPremium(PlayerView.isPremium)
        PlayerView.rusId?.let { json.addRusId(it) }
        PlayerView.said?.let { json.addSaid(it) }
        PlayerView.euconsentv2?.let { json.addConsent(it) }
        // Any exception while reading the stats sid is ignored, and the request is then sent
        // without a sid.
        try{
            SznStats.sid.sidValue?.let {  json.addSid(it) }
        }catch (e:Exception){}
        AdLoader.loadRequest(context, AdRequest.Builder().payload(json.build()).build(), clb)
    }
}
