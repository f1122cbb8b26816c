package ir.ixnenex.core.storage

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** Storage bookkeeping beside [EncryptedFileStore]; only its factory refers to it so far. */
class SpaceManager @Inject constructor(
    @Suppress("UNUSED_PARAMETER") @ApplicationContext context: Context,
    @Suppress("UNUSED_PARAMETER") store: EncryptedFileStore,
)
