/*
 * Reports storage sizes and locations using StatFs, for the data partition and for the first
 * removable external files directory. It also formats byte counts and picks the download root.
 * getExternal, hasRemovableStorage and dwnRoot repeat the same removable-directory lookup, so they
 * agree on which volume counts as external.
 */
package com.stream.cz.app.utils

import android.content.Context
import android.os.Environment
import android.os.StatFs
import com.stream.cz.app.model.app.StorageModel
import java.io.File
import java.util.Locale

object FileSystemUtil {

    private const val TWO_ON_TEN = 1024
    private const val ERROR = ""
    private const val EXTERNAL_STORAGE_ROOT = "EXAMPLE_MEDIA"

    private fun getInternal(): StatFs {
        val path: File = Environment.getDataDirectory()
        return StatFs(path.path)
    }

    /**
     * Returns the partition's total capacity, not its free space. getFreeInternalMemory gives the
     * free part.
     */
    fun getAvailableInternalMemorySizeLong(): Long = getInternal().totalBytes

    fun getFreeInternalMemory(): Long = getInternal().availableBytes

    fun getPossibleDirs(context: Context) = context.getExternalFilesDirs(null).filterNotNull()

    /**
     * Divides by 1024 at most three times. For example, 1536 gives "1.5 KB", and anything from
     * 1024 GB up stays in GB. The default locale may print a comma as the decimal separator.
     */
    fun formatSize(size: Long): String {
        var fSize = size.toFloat()
        var suffix: String
        if (fSize >= TWO_ON_TEN) {
            suffix = "KB"
            fSize /= TWO_ON_TEN
            if (fSize >= TWO_ON_TEN) {
                suffix = "MB"
                fSize /= TWO_ON_TEN
                if (fSize >= TWO_ON_TEN) {
                    suffix = "GB"
                    fSize /= TWO_ON_TEN
                }
            }
        } else {
            suffix = "B"
        }
        return String.format(Locale.getDefault(), "%.1f %s", fSize, suffix)
    }

    fun getExternalFreeSpace(ctx: Context): Long = getExternal(ctx)?.availableBytes ?: 0L

    fun getExternalTotalSpace(ctx: Context): Long = getExternal(ctx)?.totalBytes ?: 0L

    /**
     * Returns null when no removable directory exists. The two space getters turn that null into
     * 0.
     */
    fun getExternal(ctx: Context): StatFs? {
        val file = ctx.getExternalFilesDirs(null)
            .filterNotNull()
            .find { Environment.isExternalStorageRemovable(it) }
        return if (file != null) {
            StatFs(file.absolutePath)
        } else {
            null
        }
    }

    fun hasRemovableStorage(ctx: Context): Boolean {
        val file = ctx.getExternalFilesDirs(null)
            .filterNotNull()
            .find { Environment.isExternalStorageRemovable(it) }
        return file != null
    }

    // 1 selects the removable external storage, anything else the internal files dir
    fun dwnRoot(@StorageModel.IStorage storage: Int, ctx: Context): File? = when (storage) {
        1 -> ctx.getExternalFilesDirs(null)
            .filterNotNull()
            .find { Environment.isExternalStorageRemovable(it) }

        else -> ctx.filesDir
    }
}
