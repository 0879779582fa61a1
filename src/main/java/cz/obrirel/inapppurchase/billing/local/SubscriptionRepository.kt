/*
 * Storage contract for SubscriptionStatus lists: a one-shot read, a stream of changes, replacement
 * via update, merging via insert, and clearing everything.
 */
package cz.obrirel.inapppurchase.billing.local

import cz.obrirel.inapppurchase.billing.model.SubscriptionStatus
import io.reactivex.Observable
import io.reactivex.Single

interface SubscriptionRepository {

    fun obtainSubscriptions(): Single<List<SubscriptionStatus>>

    fun observeSubscriptions(): Observable<List<SubscriptionStatus>>

    fun update(subscriptions: List<SubscriptionStatus>)

    fun insert(subscriptions: List<SubscriptionStatus>)

    fun delete()

}
