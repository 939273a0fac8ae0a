/*
 * Runs the onboarding screen: it collects gender, age, genre tags and content languages, handles
 * the app-language toggle and shows update and registration states, passing every user action to
 * StartupPresenter. onCreate injects dependencies and binds this activity as the presenter's view
 * and router. It then wires click listeners that write the user's choices into the activity's
 * fields and restores the saved choices. The presenter calls back through the show* methods and
 * navigateNext. Genre tags and content languages are laid out as wrapping rows of pill views,
 * sized against the container's width. Tags, gender and age are written out in onSaveInstanceState
 * and read back in onCreate.
 */
package com.galraro.presentation.initialisation.view

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.application.di.Configuration
import com.galraro.common.util.finishActivity
import com.galraro.common.util.hideLoadingIndicator
import com.galraro.common.util.inflate
import com.galraro.common.util.setLanguage
import com.galraro.common.util.showToast
import com.galraro.common.util.startActivity
import com.galraro.data.translation.TranslationCache
import com.galraro.data.user.model.ContentLanguage
import com.galraro.data.user.model.Gender
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.initialisation.di.StartupPresenter
import com.galraro.presentation.main.view.LandingActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_onboarding.*

class OnboardingActivity : LifecycleActivity(), StartupPresenter.StartupRouter, StartupPresenter.StartupView {
    @Inject
    lateinit var presenter: StartupPresenter
    @Inject
    lateinit var translations: TranslationCache
    @Inject
    lateinit var config: Configuration
    // A null value means no age was chosen. It is saved as -1 and only restored when the adapter's
    // ages list contains it.
    private var selectedAge: Int? = null
    private var gender = Gender.UNSPECIFIED
    // Holds tag text exactly as the pills show it, trimmed and upper-cased. The pill listeners
    // change it, and the Done button passes it to presenter.register.
    private val selectedTags = mutableListOf<String>()
    private val selectedLanguages = mutableListOf<ContentLanguage>()

    // The keys here must match the ones onCreate reads. Gender is read back with Gender.valueOf,
    // so the stored string must be a constant's name.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArray("selected_tags", selectedTags.toTypedArray())
        outState.putString("selected_gender", gender.toString())
        outState.putInt("selected_age", selectedAge ?: -1)
    }

    companion object {}
    // recreate rebuilds the activity so the new language's resources are loaded. Tags, gender and
    // age come back through the saved instance state.
    override fun showSelectedLanguage(language: String) {
        setLanguage(applicationContext, language)
        recreate()
    }

    // Clearing the button text leaves room for the progress bar. showError puts the text back and
    // hides the bar again.
    override fun showLoading() {
        buttonDone.setText("", TextView.BufferType.EDITABLE)
        pbDone.visibility = View.VISIBLE
    }

    override fun showError() {
        showToast(R.string.onboarding_error, Toast.LENGTH_LONG)
        buttonDone.setText(R.string.done_title, TextView.BufferType.EDITABLE)
        pbDone.visibility = View.INVISIBLE
    }

    // Pills are packed greedily into rows. For example, with a container 1000 px wide and spacing
    // of 20, maxWidth is 940. Pills of 400, 400 and 300 give a row of 800, and 800 + 300 > 940, so
    // the third pill starts a new row. Only measured widths are added to rowWidth, so margins are
    // not counted.
    override fun showLanguages(languages: List<ContentLanguage>) {
        val pillSpacing = resources.getDimensionPixelSize(R.dimen.horizontal_row_spacing)
        val maxWidth = layoutLanguageContainer.width - 3 * pillSpacing

        var row = inflate(this, R.layout.item_pill_row, layoutLanguageContainer, false) as LinearLayout
        layoutLanguageContainer.addView(row)
        var rowWidth = 0
        languages.forEachIndexed { index, code ->
            val pill = inflate(this, R.layout.item_pill, row, false) as TextView
            // Every pill after the first gets a left margin of half the spacing. A pill that opens
            // a new row has this margin cleared again below.
            if (index != 0) {
                (pill.layoutParams as LinearLayout.LayoutParams).setMargins(pillSpacing / 2, 0, 0, 0)
            }
            pill.setText(code.localDisplayName.toUpperCase(), TextView.BufferType.EDITABLE)
            if (selectedLanguages.contains(code)) pill.isSelected = true
            pill.setOnClickListener {
                if (pill.isSelected) selectedLanguages.remove(code) else selectedLanguages.add(code)
                pill.isSelected = !pill.isSelected
            }
            // A measure spec of 0 is UNSPECIFIED, so measuredWidth is the pill's natural width.
            pill.measure(0, 0)
            // Start a new row when the pill no longer fits in the current one
            if (rowWidth + pill.measuredWidth > maxWidth) {
                row = inflate(this, R.layout.item_pill_row, layoutLanguageContainer, false) as LinearLayout
                layoutLanguageContainer.addView(row)
                (pill.layoutParams as LinearLayout.LayoutParams).setMargins(0, 0, 0, 0)
                rowWidth = 0
            }
            rowWidth += pill.measuredWidth
            row.addView(pill)
        }
    }

    override fun showLanguageSelection() {
        textViewLanguage.visibility = View.GONE
        layoutLanguageContainer.visibility = View.GONE
    }

    // With the retry and proceed buttons hidden, the screen offers no way to continue.
    override fun showForceUpdate() {
        pbRbd.visibility = View.VISIBLE
        btRetry.visibility = View.GONE
        llProceedButtons.visibility = View.GONE
    }

    // Unlike showForceUpdate, this shows the proceed buttons, so the user can go on without
    // updating.
    override fun showSuggestUpdate() {
        pbRbd.hideLoadingIndicator()
        btRetry.visibility = View.GONE
        llProceedButtons.visibility = View.VISIBLE
    }

    // The retry button appears after every attempt, whether it succeeded or not. A toast is shown
    // only on failure.
    override fun setBackgroundRegistration(success: Boolean) {
        pbRbd.hideLoadingIndicator()
        btRetry.visibility = View.VISIBLE
        if (!success) showToast(R.string.register_error)
    }

    // Any intent data is handed on to LandingActivity. finishActivity then removes this screen, so
    // Back does not return to it.
    override fun navigateNext() {
        startActivity(LandingActivity::class) {
            intent.data?.let { data = it }
        }
        finishActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        presenter.bind(this, this)

        buttonDone.setOnClickListener {
            presenter.register(gender, selectedAge, selectedTags, selectedLanguages)
        }
        buttonSkip.setOnClickListener {
            presenter.proceed()
        }
        btRetry.setOnClickListener {
            presenter.startBackgroundRegistration()
        }

        // The whole content-language section is shown only when config.typeThree is set.
        if (!config.typeThree) {
            layoutLanguages.visibility = View.GONE
        }

        // The locale is read once per activity instance. For example, "en_US" becomes "en_us" and
        // selects English, while any locale not starting with "en" selects Indonesian. The
        // listeners compare against this value, so tapping the language already in use does
        // nothing.
        val locale = resources.configuration.locale.toString()
        val language = locale.toLowerCase()

        if (language.startsWith("en")) {
            imageViewEnglish.isSelected = true
        } else {
            imageViewIndo.isSelected = true
        }

        imageViewEnglish.setOnClickListener {
            if (!language.startsWith("en")) {
                imageViewEnglish.isSelected = true
                imageViewIndo.isSelected = false
                presenter.selectLanguage("en")
            }
        }
        imageViewIndo.setOnClickListener {
            if (language.startsWith("en")) {
                imageViewEnglish.isSelected = false
                imageViewIndo.isSelected = true
                presenter.selectLanguage("id")
            }
        }

        // A saved UNSPECIFIED gender leaves both icons unselected.
        savedInstanceState?.getString("selected_gender")?.let { stringGender ->
            gender = Gender.valueOf(stringGender)
            when (gender) {
                Gender.MALE -> {
                    imageViewMale.isSelected = true
                    imageViewFemale.isSelected = false
                }
                Gender.FEMALE -> {
                    imageViewMale.isSelected = false
                    imageViewFemale.isSelected = true
                }
                else -> {}
            }
        }

        // Tapping the selected icon clears the gender back to UNSPECIFIED. Tapping the other icon
        // switches the choice, so at most one icon is selected.
        imageViewFemale.setOnClickListener {
            if (imageViewFemale.isSelected) {
                imageViewFemale.isSelected = false
                gender = Gender.UNSPECIFIED
            } else {
                imageViewFemale.isSelected = true
                imageViewMale.isSelected = false
                gender = Gender.FEMALE
            }
        }

        imageViewMale.setOnClickListener {
            if (imageViewMale.isSelected) {
                imageViewMale.isSelected = false
                gender = Gender.UNSPECIFIED
            } else {
                imageViewMale.isSelected = true
                imageViewFemale.isSelected = false
                gender = Gender.MALE
            }
        }

        // Tags are restored here, before the layout listener builds the pills, so the restored
        // tags appear selected.
        savedInstanceState?.getStringArray("selected_tags")?.let {
            selectedTags.addAll(it)
        }

        // Tag pills are laid out once the container has been measured
        val onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            // Runs on the first layout pass, when layoutGenreContainer.width is known. Before
            // that, maxWidth would be computed from a width of 0.
            override fun onGlobalLayout() {
                val pillSpacing = resources.getDimensionPixelSize(R.dimen.horizontal_row_spacing)
                val maxWidth = layoutGenreContainer.width - 3 * pillSpacing

                var row = inflate(this@OnboardingActivity, R.layout.item_pill_row, layoutGenreContainer, false) as LinearLayout
                layoutGenreContainer.addView(row)
                var rowWidth = 0
                // The translation is a comma-separated list. For example, "rock, pop" gives ROCK
                // and POP. If the translation is null, no pills are built, but the empty first row
                // stays in the container.
                translations.getTranslation(this@OnboardingActivity, "onboarding_tags")?.split(",")?.map {
                    it.trim().toUpperCase()
                }?.forEachIndexed { index, x ->
                    val pill = inflate(this@OnboardingActivity, R.layout.item_pill, row, false) as TextView
                    if (index != 0) {
                        (pill.layoutParams as LinearLayout.LayoutParams).setMargins(pillSpacing / 2, 0, 0, 0)
                    }
                    pill.setText(x, TextView.BufferType.EDITABLE)
                    if (selectedTags.contains(x)) pill.isSelected = true
                    pill.setOnClickListener {
                        if (pill.isSelected) selectedTags.remove(x) else selectedTags.add(x)
                        pill.isSelected = !pill.isSelected
                    }
                    pill.measure(0, 0)
                    if (rowWidth + pill.measuredWidth > maxWidth) {
                        row = inflate(this@OnboardingActivity, R.layout.item_pill_row, layoutGenreContainer, false) as LinearLayout
                        layoutGenreContainer.addView(row)
                        (pill.layoutParams as LinearLayout.LayoutParams).setMargins(0, 0, 0, 0)
                        rowWidth = 0
                    }
                    rowWidth += pill.measuredWidth
                    row.addView(pill)
                }
                // The listener removes itself after one run. Without this, each later layout pass
                // would append another full set of tag rows.
                layoutGenreContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }

        layoutGenreContainer.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)

        recyclerViewAge.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerViewAge.addItemDecoration(HorizontalSpacingDecoration())
        // The adapter's callback stores the chosen age. On restore, the saved age is looked up in
        // the adapter's ages list. If it is missing, selectedPosition is -1 and selectedAge stays
        // null.
        recyclerViewAge.adapter = AgeAdapter({ selectedAge = it }).also {
            recyclerViewAge.isNestedScrollingEnabled = false
            if (savedInstanceState != null) {
                val age = savedInstanceState.getInt("selected_age", -1)
                if (age != -1) {
                    it.selectedPosition = it.ages.indexOf(age)
                    if (it.selectedPosition != -1) selectedAge = age
                    it.notifyDataSetChanged()
                }
            }
        }

        lifecycleComponents.add(PresenterComponent(presenter))
    }
}
