/*
 * Base of the app's activities. onCreate creates the activity's shared view model (fragments fetch
 * the same one from the activity), asks the subclass for its view binding, sets its root as the
 * content, creates the loading dialog and then calls setupViews. The binding stays set for the
 * whole life of the activity, so subclasses may still read it after super.onDestroy.
 */
package com.milerio.animal.aimix.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.collection.CollectionViewModel
import app.dialog.LoadingDialog
import org.koin.androidx.viewmodel.ext.android.getViewModel

abstract class BaseActivity<B : ViewBinding> : AppCompatActivity() {

    lateinit var binding: B
    lateinit var loadingDialog: LoadingDialog
    lateinit var viewModel: CollectionViewModel

    abstract fun createBinding(): ViewBinding

    abstract fun setupViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = getViewModel()
        @Suppress("UNCHECKED_CAST")
        binding = createBinding() as B
        setContentView(binding.root)
        loadingDialog = LoadingDialog(this)
        setupViews()
    }
}
