/*
 * Keeps the subscription list as one Gson JSON string in a private SharedPreferences file and
 * republishes it through a BehaviorSubject. A preference change listener rereads and emits the
 * list after each write, so update and insert reach observers without an explicit post, while
 * delete posts directly. The constructor registers the listener and then emits the current list,
 * so subscribers receive a value at once.
 */
package cz.obrirel.inapppurchase.billing.local

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import com.google.gson.Gson
import cz.obrirel.inapppurchase.billing.model.SubscriptionStatus
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

class SubscriptionRepositoryImpl(context: Context, private val gson: Gson) : SubscriptionRepository {

    companion object {
        private const val PREFERENCES_NAME = "subscriptions"
        private const val SUBSCRIPTIONS_NAME = "subscriptions"
    }

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    /**
     * Kept in a field because SharedPreferences holds its listeners weakly; a listener referenced
     * only by a local could be collected and stop firing.
     */
    private lateinit var listener: OnSharedPreferenceChangeListener
    private val behavSubject: BehaviorSubject<List<SubscriptionStatus>> = BehaviorSubject.create()

    init {
        listener = OnSharedPreferenceChangeListener { _, _ ->
            postSubscriptions()
        }
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        initSubjects()
    }

    override fun obtainSubscriptions(): Single<List<SubscriptionStatus>> {
        // get() runs when this method is called, not on subscription, so the Single carries a
        // snapshot from that moment.
        return Single.just(get()) as Single<List<SubscriptionStatus>>
    }

    override fun observeSubscriptions(): Observable<List<SubscriptionStatus>> {
        return behavSubject
    }

    override fun update(subscriptions: List<SubscriptionStatus>) {
        save(subscriptions)
    }

    override fun insert(subscriptions: List<SubscriptionStatus>) {
        val list = get()
        list.addAll(subscriptions)
        // keep the first entry for each purchase token
        val distinctSubscriptions = list.distinctBy { it.purchaseToken }
        save(distinctSubscriptions)
    }

    override fun delete() {
        // apply() updates the in-memory values at once, so the following get() already finds no
        // key and posts an empty list.
        sharedPreferences.edit().clear().apply()
        postSubscriptions()
    }

    private fun save(subscriptions: List<SubscriptionStatus>) {
        val subscriptionsJson = gson.toJson(subscriptions)
        sharedPreferences.edit().putString(SUBSCRIPTIONS_NAME, subscriptionsJson).apply()
    }

    private fun get(): MutableList<SubscriptionStatus> {
        val subscriptionsString = sharedPreferences.getString(SUBSCRIPTIONS_NAME, null)
        // A missing key yields an empty mutable list, so insert can append to it.
        return if (subscriptionsString == null) {
            mutableListOf()
        } else {
            val data: Array<SubscriptionStatus> = gson.fromJson(subscriptionsString, Array<SubscriptionStatus>::class.java)
            data.toMutableList()
        }
    }

    private fun initSubjects() {
        postSubscriptions()
    }

    private fun postSubscriptions() {
        val subscriptions = get()
        // The BehaviorSubject replays this latest list to each new subscriber.
        behavSubject.onNext(subscriptions)
    }
}
