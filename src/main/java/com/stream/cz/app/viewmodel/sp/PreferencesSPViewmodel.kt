/*
 * Backs a preferences screen. It loads a PreferencesModel through the SP repository and mirrors
 * its fields into LiveData and an ObservableField, which the view binds to. Listener objects write
 * user edits back into that model, set the chaged flag and persist through repositoryModify. The
 * storage choice goes separately into StorageManager and its own StorageRequest. Call
 * createUpdateRunnable before withOwner: until then run is null, so download, storage and
 * storage-response events do not redraw the disk-space bar.
 */
package com.stream.cz.app.viewmodel.sp

import android.app.Application
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.SpinnerAdapter
import androidx.databinding.ObservableField
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.stream.cz.app.R
import com.stream.cz.app.databinding.FragmentPreferencesBinding
import com.stream.cz.app.model.app.PreferencesModel
import com.stream.cz.app.model.app.StorageModel
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.repository.IResponseHandler
import com.stream.cz.app.repository.api.ApiRepository
import com.stream.cz.app.repository.sp.SPRepository
import com.stream.cz.app.repository.sp.request.PreferencesSPRequest
import com.stream.cz.app.repository.sp.request.StorageRequest
import com.stream.cz.app.repository.sp.response.PreferencesSPResponse
import com.stream.cz.app.repository.sp.response.SPResponse
import com.stream.cz.app.repository.sp.response.StorageResponse
import com.stream.cz.app.utils.FileSystemUtil
import com.stream.cz.app.view.manager.StorageManager
import com.stream.cz.app.widget.adapter.SpinnerPreferencesAdapter
import com.stream.cz.app.widget.adapter.SpinnerStorageAdapter
import java.io.File
import java.lang.ref.WeakReference

class PreferencesSPViewmodel(ctx: Application): AbstractSPViewmodel<PreferencesSPRequest, PreferencesSPResponse>(ctx) {

    companion object {
        const val DEFAULT_SPACE = 0L
    }

    /**
     * Any listener sets this after an edit, except that each spinner skips its first selection.
     * Nothing in this class resets it to false.
     */
    var chaged = false
        private set

    /**
     * Gets every model that handle loads and every space value picked on the seek bar; the model
     * it gets may be null.
     */
    private var downloadListener: ICfgChangeListener? = null
    val adapter: SpinnerAdapter = SpinnerPreferencesAdapter()
    val storageAdapter = SpinnerStorageAdapter(ctx)
    val storageCB: AdapterView.OnItemSelectedListener = PreferencesStorageSpinnerCB(this)
    val switchCB: CompoundButton.OnCheckedChangeListener = PreferencesSwitchCB(this)
    val spinnerCB: AdapterView.OnItemSelectedListener = PreferencesSpinnerCB(this)
    val seekBarCB: SeekBar.OnSeekBarChangeListener = PreferenceSeekBarCB(this)
    val spaceLD = MutableLiveData<Long>()
    val stagingEnabledLD = MutableLiveData<Boolean>()
    val stagingActiveLD = MutableLiveData<Boolean>()
    val model = MutableLiveData<PreferencesModel?>()
    var spaceText = ObservableField<String>(FileSystemUtil.formatSize(0L))

    val storageManager: StorageManager by lazy { StorageManager.instance(getApplication<Application>()) }
    /**
     * A lambda, so each call reads the storage selected at that moment. It gives 0 when
     * StorageManager holds no value; only 1 selects the external-storage figures.
     */
    val storage = { storageManager.storage.value?.storage ?: 0 }
    /**
     * Every caller uses run?.invoke(), so any trigger before createUpdateRunnable does nothing.
     */
    private var run: (() -> Unit)? = null
    /**
     * Redraws the space bar whenever the download map is emitted and is not null.
     */
    var dwnObs: Observer<HashMap<IdModel, Pair<EpisodeModel, Int>>> = Observer {
        if (it != null)
            run?.invoke()
    }
    val dwnSize = MutableLiveData<String?>("Nic")

    /**
     * Builds the request with 1 and no model; modify builds it with 2 and the current model, which
     * may be null.
     */
    override fun read() = PreferencesSPRequest(getApplication<Application>(), 1, null)

    override fun modify() = PreferencesSPRequest(getApplication<Application>(), 2, model.value)

    /**
     * Does nothing unless the response holds an item. The model is stored before the listener is
     * told, and the space text, space value and staging flags follow from the same item.
     */
    override fun handle(response: PreferencesSPResponse) {
        response.get()?.get()?.let {item ->
            model.value = item
            downloadListener?.onChange(item)
            val space = item.space
            spaceText.set(FileSystemUtil.formatSize(space))
            spaceLD.value = space
            stagingEnabledLD.value = item.stagingEnabled
            stagingActiveLD.value = item.stagingApi
        }
    }

    fun setConfigListener(listener: ICfgChangeListener) {
        downloadListener = listener
    }

    /**
     * Keeps the binding behind a WeakReference because the closure is stored in the view model;
     * once the view is gone the closure returns without drawing. Total and free space come from
     * external storage when storage() is 1 and from internal memory otherwise, and the download
     * root is walked to add up its file lengths.
     */
    fun createUpdateRunnable(binding: FragmentPreferencesBinding) {
        val bindingRef = WeakReference(binding)
        run = update@{
            val binding = bindingRef.get() ?: return@update
            val context = binding.root.context
            val total = if (storage() == 1)
                FileSystemUtil.getExternalTotalSpace(context)
            else
                FileSystemUtil.getAvailableInternalMemorySizeLong()

            val available = if (storage() == 1)
                FileSystemUtil.getExternalFreeSpace(context)
            else
                FileSystemUtil.getFreeInternalMemory()

            // Total size of all files under the download root
            val size = FileSystemUtil.dwnRoot(storage(), getApplication<Application>())?.walkTopDown()?.map(File::length)?.sum() ?: 0L
            // Values are in KiB to fit in Int. For example, total 64 GiB, free 20 GiB and
            // downloads 4 GiB give max 67108864, progress 41943040 (40 GiB used by other data) and
            // secondaryProgress 46137344 (44 GiB including downloads).
            binding.spaceProgress.max = (total/1024).toInt()
            binding.spaceProgress.progress = ((total-available-size)/1024).toInt()
            binding.spaceProgress.secondaryProgress = ((total-available)/1024).toInt()
            binding.preferencesFree.text = binding.root.context.getString(R.string.freeSpace, FileSystemUtil.formatSize(available))
            dwnSize.value = FileSystemUtil.formatSize(size)
        }
    }

    /**
     * storage() is read once here, when the observer is made, not on each change.
     */
    fun createSpaceObserver(binding: FragmentPreferencesBinding): Observer<Long> =
        SpaceProgressObserver(binding, storage())

    /**
     * Writes the loaded storage model into StorageManager, or null if the response holds none,
     * then redraws the space bar. A weak reference means a cleared view model is skipped.
     */
    private class StorageHandler(ctx: PreferencesSPViewmodel) : IResponseHandler<StorageResponse?> {
        private val ctx = WeakReference(ctx)
        override fun handle(response: StorageResponse?) {
            ctx.get()?.let {vm ->
                vm.storageManager.storage.value = response?.get()?.get()
                vm.run?.invoke()
            }
        }
    }

    private class SpaceProgressObserver(binding: FragmentPreferencesBinding, val storageType: Int) : Observer<Long> {
        val binding = WeakReference(binding)

        override fun onChanged(t: Long?) {
            // Maps the stored space limit to a 0–100 seek bar as a percent of internal memory,
            // e.g. 16 GB of 64 GB gives 25, rounded to the nearest percent as stored. A null limit
            // counts as 0.
            binding.get()?.maxSpaceSeekbarPreferencesView?.progress = Math.round(((t?:0)*100.0)/FileSystemUtil.getAvailableInternalMemorySizeLong()).toInt()
        }
    }

    /**
     * Stores the selected position as quality but does not persist it; the value is saved by the
     * next repositoryModify, for example from a switch or the seek bar.
     */
    private class PreferencesSpinnerCB(vm: PreferencesSPViewmodel) : AdapterView.OnItemSelectedListener {
        private val ctx = WeakReference(vm)
        private var first = true

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            ctx.get()?.let { ctx ->
                ctx.model.value?.quality = position

                // The initial selection is not a user change
                if (!first)
                    ctx.chaged = true
                first = false
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

    }

    /**
     * Sets the storage model at once, which also makes the observer registered in withOwner redraw
     * the bar. It then saves both entries through the shared repository with no response handler.
     */
    private class PreferencesStorageSpinnerCB(vm: PreferencesSPViewmodel) : AdapterView.OnItemSelectedListener {
        private val ctx = WeakReference(vm)
        private var first = true

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            ctx.get()?.let { ctx ->
                ctx.storageManager.storage.value = StorageModel(position, true)
                val list = ArrayList<Triple<Int, String, Any>>()
                list.add(Triple(3, "storage", position))
                list.add(Triple(3, "sdCard", true))
                SPRepository.INSTANCE.handle(StorageRequest(ctx.getApplication<Application>(), 2, list), null)
                if (!first)
                    ctx.chaged = true
                first = false
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

    }

    /**
     * Calls repositoryModify after any switch change, even one whose id matches none of the cases
     * below.
     */
    private class PreferencesSwitchCB(vm: PreferencesSPViewmodel) : CompoundButton.OnCheckedChangeListener {
        val ctx = WeakReference(vm)

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            ctx.get()?.let { ctx ->
                when {
                    buttonView.id == R.id.wifi_only_preferences_view -> {
                        ctx.model.value?.wifiOnly = isChecked
                        ctx.chaged = true
                    }
                    buttonView.id == R.id.auto_remove_preferences_view -> {
                        ctx.model.value?.autoRemove = isChecked
                        ctx.chaged = true
                    }
                    buttonView.id == R.id.staging_preferences_view -> {
                        ctx.model.value?.stagingApi = isChecked
                        ctx.chaged = true
                        // Also changes the global ApiRepository flag, so the chosen API takes
                        // effect beyond this model.
                        ApiRepository.USE_STAGING = isChecked
                        ctx.stagingActiveLD.value = isChecked
                    }
                }
                ctx.repositoryModify()
            }
        }
    }

    /**
     * Turns a percent of internal memory into bytes. For example, 68719476736 bytes / 100 =
     * 687194767 per step, so progress 25 gives 17179869175.
     */
    private class PreferenceSeekBarCB(vm: PreferencesSPViewmodel) : SeekBar.OnSeekBarChangeListener {
        val ctx = WeakReference(vm)

        override fun onProgressChanged(
            seekBar: SeekBar?,
            progress: Int,
            fromUser: Boolean
        ) {
            Log.d(this.javaClass.canonicalName, "onProgressChanged progress: $progress, fromUser $fromUser, value ${(FileSystemUtil.getAvailableInternalMemorySizeLong() / 100) * progress.toLong()}")
            ctx.get()?.let { ctx ->
                if (fromUser) {
                    val value = (FileSystemUtil.getAvailableInternalMemorySizeLong() / 100) * progress.toLong()
                    // copy puts a new object into the LiveData so observers see the change; with
                    // no model loaded it stays null.
                    ctx.model.value = ctx.model.value?.copy(space = value)
                    ctx.downloadListener?.onChange(ctx.model.value)
                    ctx.spaceText.set(FileSystemUtil.formatSize(value))

                    ctx.chaged = true
                }
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        /**
         * Saves only when the drag ends, so moving the bar does not send a request for every step.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            ctx.get()?.repositoryModify()
        }

    }

    interface ICfgChangeListener {
        fun onChange(t: PreferencesModel?)
    }

    /**
     * Registers the download observer and binds StorageManager to the owner. It also asks for the
     * saved storage setting, whose answer reaches StorageHandler, and redraws the bar on each
     * storage change.
     */
    fun withOwner(owner: LifecycleOwner) {
        storageManager.downloadObserver(owner, dwnObs)
        storageManager.withOwner(owner)
        spRep.handle(StorageRequest(getApplication<Application>()), storageHandler)
        storageManager.storage.observe(owner, {
            run?.invoke()
        })
    }

    /**
     * Created on first use, so this is already set up when withOwner passes it; the cast lets it
     * be used where the repository expects a handler for any SPResponse.
     */
    @Suppress("UNCHECKED_CAST")
    private val storageHandler: IResponseHandler<SPResponse<*>> by lazy { StorageHandler(this) as IResponseHandler<SPResponse<*>> }
    val spRep by lazy { SPRepository.INSTANCE }
}
