/*
 * Records first-run onboarding in shared-preference storage through OnboardingSPViewModel and
 * optionally shows a one-time dialog about downloaded episodes. maybeShowOnboarding runs once per
 * install. It notes whether any downloads existed, stamps the completion time and then deletes the
 * download folders on every external storage volume. maybeShowOnboarding2Downloaded later reads
 * that record and shows the dialog only within the cancel period after completion. Both methods
 * call repositoryRead first, set onboardingLD and persist through repositoryModify, so the
 * LiveData value always holds the latest state.
 */
package com.stream.cz.app.view.manager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.stream.cz.app.R
import com.stream.cz.app.databinding.OnboardingDownloadedBinding
import com.stream.cz.app.model.app.OnboardingModel
import com.stream.cz.app.view.BindingActivity
import com.stream.cz.app.viewmodel.sp.OnboardingSPViewModel
import java.io.File

class OnboardingManager(act: AppCompatActivity) {
    companion object {
        /**
         * Time period (relative to onboardingCompleteTime) during which we show the
         * downloaded episodes onboarding dialog.
         */
        const val DOWNLOAD_ONBOARDING_CANCEL_PERIOD: Int = 1000 * 60 * 60 * 24 * 5 // 5 days
    }

    val onboardingVM: OnboardingSPViewModel = OnboardingSPViewModel(act.application)

    /**
     * @return Boolean - always false, no onboarding is shown here.
     */
    fun maybeShowOnboarding(
        act: BindingActivity<*>,
    ): Boolean {
        // Load SP data
        onboardingVM.repositoryRead()
        // With no stored model, a new one is created so completion is still recorded.
        var currentModel = onboardingVM.onboardingLD.value

        // Initial onboarding
        if (currentModel?.onboardingComplete != true) {
            // This scan must run before wipeOldData below, which empties the folders it inspects.
            val hadDownloadedEpisodes = (currentModel?.hadDownloadedEpisodes ?: false)
                || hadDownloadedEpisodes(act)

            // Save complete model
            currentModel = currentModel?.copy(
                onboardingComplete = true,
                onboardingCompleteTime = System.currentTimeMillis(),
                hadDownloadedEpisodes = hadDownloadedEpisodes
            ) ?: OnboardingModel(
                onboardingComplete = true,
                onboardingCompleteTime = System.currentTimeMillis(),
                hadDownloadedEpisodes = hadDownloadedEpisodes
            )

            // Save SP data
            onboardingVM.onboardingLD.value = currentModel
            onboardingVM.repositoryModify()

            // Wipe old downloaded data
            wipeOldData(act)
        }

        return false
    }

    fun maybeShowOnboarding2Downloaded(
        act: BindingActivity<*>,
    ) {
        // Load SP data
        onboardingVM.repositoryRead()
        var currentModel = onboardingVM.onboardingLD.value

        // With no stored model this falls back to 0, so the elapsed time equals the current epoch
        // millis, far above the period, and no dialog is shown.
        val onboardingCompleteTime = currentModel?.onboardingCompleteTime ?: 0

        // For example, if completion was 2 days ago, hadDownloadedEpisodes is true and the flag is
        // unset, then 172,800,000 ≤ 432,000,000 and the dialog is shown.
        if (!(currentModel?.onboarding2DownloadComplete ?: false) && // shown already?
            ((currentModel?.hadDownloadedEpisodes
                ?: true)) && // had downloaded episodes
            (System.currentTimeMillis() - onboardingCompleteTime) <= DOWNLOAD_ONBOARDING_CANCEL_PERIOD
        ) {
            // Show dialog to user.
            val binding = DataBindingUtil.inflate<OnboardingDownloadedBinding>(
                LayoutInflater.from(act as Context),
                R.layout.onboarding_downloaded,
                null,
                false,
            )

            val dialog = AlertDialog.Builder(act, R.style.OnboardingDialog)
                .setView(binding.root)
                .create()

            // Both buttons share this listener, so either one marks the dialog as seen and
            // persists that before dismissing.
            val buttonListener = View.OnClickListener {
                // Save complete model
                currentModel = currentModel?.copy(
                    onboarding2DownloadComplete = true
                )

                // Save SP data
                onboardingVM.onboardingLD.value = currentModel
                onboardingVM.repositoryModify()

                dialog.dismiss()
            }

            binding.closeButton.setOnClickListener(buttonListener)
            binding.continueButton.setOnClickListener(buttonListener)

            // The dialog cannot be cancelled by touching outside or by pressing back, so it closes
            // only through a button, and that always records completion.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)

            // If the activity is no longer valid, nothing is shown and nothing is saved, so the
            // dialog can still appear on a later call within the period.
            if (act.isActivityValid()) {
                dialog.show()
            }
        }
    }

    private fun getPossibleDownloadDirs(context: Context): List<File> {
        // The array can hold null entries for volumes that are not available, and these are
        // dropped below, leaving one download folder per volume.
        val externalDirectories = context.getExternalFilesDirs(null);
        return externalDirectories.filterNotNull().map { File(it, "download") };
    }

    private fun hadDownloadedEpisodes(context: Context): Boolean {
        val possibleDirs = getPossibleDownloadDirs(context);
        // listFiles returns null for a missing folder or on an I/O error, and that counts as
        // having no downloads.
        return possibleDirs.any { it.listFiles()?.isNotEmpty() == true };
    }

    private fun wipeOldData(context: Context): Unit {
        val possibleDirs = getPossibleDownloadDirs(context);
        for (dir in possibleDirs) {
            // Removes the folder itself along with all its contents, so a later scan finds nothing
            // unless new downloads are made.
            dir.deleteRecursively();
        }
    }
}
