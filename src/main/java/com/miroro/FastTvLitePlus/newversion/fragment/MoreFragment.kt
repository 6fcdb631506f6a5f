/*
 * Builds the app's "more" screen: it inflates the layout, wires its rows to other activities, to
 * rating, to sharing and to social links, and can show a Facebook login. Links come from
 * RemoteConfigKey values read when the view is created. The social links are parsed once into a
 * SocialInformation, which the icon click lambdas capture. After a Facebook login, an asynchronous
 * Graph request fetches the profile, which becomes UserProfile JSON that is sent through
 * ApiRequestTask and also saved to private SharedPreferences. The fragment also serves as the
 * listener for named positions and channel selection, and as the error callback for its own
 * request.
 */
package com.miroro.FastTvLitePlus.newversion.fragment

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.gson.Gson
import com.miroro.FastTvLitePlus.AboutActivity
import com.miroro.FastTvLitePlus.AppVersionActivity
import com.miroro.FastTvLitePlus.ContactUsActivity
import com.miroro.FastTvLitePlus.DownloadActivity
import com.miroro.FastTvLitePlus.PiningActivity
import com.miroro.FastTvLitePlus.R
import com.miroro.FastTvLitePlus.config.RemoteConfigKey
import com.miroro.FastTvLitePlus.dialog.ChannelSelectListener
import com.miroro.FastTvLitePlus.dialog.NamedPositionListener
import com.miroro.FastTvLitePlus.model.SocialInformation
import com.miroro.FastTvLitePlus.model.UserProfile
import com.miroro.FastTvLitePlus.model.ValueLabel
import com.miroro.FastTvLitePlus.network.ApiRequestTask
import com.miroro.FastTvLitePlus.util.AppUtils
import com.miroro.FastTvLitePlus.util.DeviceInfo
import es.dmoral.toasty.Toasty
import org.json.JSONException

class MoreFragment : Fragment(), ApiRequestTask.Callback,
    NamedPositionListener, ChannelSelectListener {
    /**
     * Starts PiningActivity with the chosen name under the "value" extra, then finishes this
     * activity and the ones below it that share its affinity. The launch comes before
     * finishAffinity so that the new screen is already requested when the task is cleared; the
     * position argument is not used.
     */
    override fun onNamedPosition(name: String, position: Int) {
        val intent = Intent(requireContext(), PiningActivity::class.java)
        intent.putExtra("value", name)
        startActivity(intent)
        requireActivity().finishAffinity()
    }

    override fun onChannelSelected(position: Int, label: ValueLabel) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each row and icon is looked up once here and given a click lambda; the handlers ignore
        // the View they receive.
        val view = inflater.inflate(R.layout.fragment_more, container, false)
        val llAppVersion = view.findViewById<LinearLayout>(R.id.linear_layout_app_version)
        val llContactUs = view.findViewById<LinearLayout>(R.id.linear_layout_contact_us)
        val llRating = view.findViewById<LinearLayout>(R.id.linear_layout_rating)
        val llShareWithFriends =
            view.findViewById<LinearLayout>(R.id.linear_layout_share_with_friends)
        val llAbout = view.findViewById<LinearLayout>(R.id.linear_layout_about)
        val llDownloadsMovie = view.findViewById<LinearLayout>(R.id.linear_layout_downloads_movie)
        val ivFacebook = view.findViewById<ImageView>(R.id.image_view_facebook)
        val ivInsta = view.findViewById<ImageView>(R.id.image_view_insta)
        val ivYoutube = view.findViewById<ImageView>(R.id.image_view_youtube)

        llAppVersion.setOnClickListener { openAppVersion(it) }
        llContactUs.setOnClickListener { openContactUs(it) }
        llRating.setOnClickListener { onRateClick(it) }
        llShareWithFriends.setOnClickListener { onShareClick(it) }
        llAbout.setOnClickListener { openAbout(it) }
        llDownloadsMovie.setOnClickListener { openDownloads(it) }

        // Stays null if parsing fails. Each social handler then hits its `!!`, the exception is
        // swallowed and the tap does nothing.
        var socialInformation: SocialInformation? = null
        try {
            socialInformation = Gson().fromJson(RemoteConfigKey.SOCIAL_INFO.toString(), SocialInformation::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        ivFacebook.setOnClickListener { openFacebook(socialInformation, it) }
        ivInsta.setOnClickListener { openInstagram(socialInformation, it) }
        ivYoutube.setOnClickListener { openYoutube(socialInformation, it) }

        // The Facebook login button is only revealed and registered when this flag's string form
        // reads as "true" (case-insensitive); otherwise it keeps its layout visibility.
        if (RemoteConfigKey.SHOW_FACEBOOK.toBoolean()){
            setupFacebookLogin(view)
        }
        return view
    }

    private fun openAppVersion(view: View){
        startActivity(Intent(requireContext(), AppVersionActivity::class.java))
    }
    private fun openContactUs(view: View){
        startActivity(Intent(requireContext(), ContactUsActivity::class.java))
    }
    private fun onRateClick(view: View){
        openRateApp()
    }
    private fun onShareClick(view: View){
        shareApp()
    }
    private fun openAbout(view: View){
        startActivity(Intent(requireContext(), AboutActivity::class.java))
    }
    private fun openDownloads(view: View){
        startActivity(Intent(requireContext(), DownloadActivity::class.java))
    }

    /**
     * Opens whatever app handles ACTION_VIEW for the configured rate link. If no app can take the
     * intent, an error toast with its icon is shown instead of the app crashing.
     */
    private fun openRateApp(){
            val uri =
                Uri.parse(RemoteConfigKey.RATE_APP_LINK.toString())
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)

            try {
                startActivity(goToMarket)
            } catch (ex: ActivityNotFoundException) {
                Toasty.error(
                    requireContext(),
                    "Unable to find market app",
                    Toast.LENGTH_SHORT,
                    true
                )
                    .show()
            }
    }

    /**
     * The try block covers both a null socialInformation and any failure inside openUrl, such as a
     * missing activity, so a tap on a broken link fails silently.
     */
    private fun openFacebook(socialInformation: SocialInformation?, view: View){
        try {
            val link = socialInformation!!.facebook
            openUrl(link)
        }catch (e: Exception){

        }
    }
    private fun openInstagram(socialInformation: SocialInformation?, view: View){
        try {
            val link = socialInformation!!.instagram
            openUrl(link)
        }catch (e: Exception){

        }
    }
    private fun openYoutube(socialInformation: SocialInformation?, view: View){
        try {
            val link = socialInformation!!.youtube
            openUrl(link)
        }catch (e: Exception){

        }
    }

    private fun openUrl(url: String?){
        if (url != null) {
            var finalUrl = url
            if (!finalUrl.startsWith("https://") && !finalUrl.startsWith("http://")) {
                finalUrl = "http://$finalUrl"
            }
            if (Patterns.WEB_URL.matcher(finalUrl).matches()) {
                val browse = Intent(Intent.ACTION_VIEW)
                browse.data = Uri.parse(finalUrl)
                startActivity(browse)
            }
        }
    }

    /**
     * Shares plain text whose subject is the fixed app title and whose body is the string form of
     * SHARE_APP_LINK, always through a chooser. Any failure is ignored.
     */
    private fun shareApp(){
        try {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                "MyTV+"
            )
            sharingIntent.putExtra(
                Intent.EXTRA_TEXT,
                RemoteConfigKey.SHARE_APP_LINK.toString()
            )
            startActivity(Intent.createChooser(sharingIntent, "choose one"))
        }catch (e: Exception){

        }
    }

    /**
     * The CallbackManager is created locally and handed only to the login button's callback
     * registration.
     */
    private fun setupFacebookLogin(view: View){
        val callbackManager = CallbackManager.Factory.create()
        val loginButton = view.findViewById<LoginButton>(R.id.login_button)
        loginButton.setVisibility(View.VISIBLE)
        loginButton.registerCallback(callbackManager, object: FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                // Runs after a successful login and uses the current access token. The lambda
                // below receives the profile JSON when the asynchronous request completes.
                GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken()) { jsonObject, response ->
                    try {
                        // Each field defaults to an empty string when the response lacks it. A
                        // missing id therefore leaves an empty path segment in the picture URL
                        // built from profileId.
                        var firstName = ""
                        if (jsonObject!!.has("first_name"))
                            firstName = jsonObject!!.getString("first_name")
                        var lastName = ""
                        if (jsonObject!!.has("last_name"))
                            lastName = jsonObject!!.getString("last_name")
                        var profileId = ""
                        if (jsonObject!!.has("id"))
                            profileId = jsonObject!!.getString("id")
                        val mImageUrl =
                            "https://graph.facebook.com/v8.0/" + profileId + "/picture?width=9999"
                        // Combines the device-level user id and phone number from DeviceInfo with
                        // the Facebook fields. The same JSON string is both sent and stored, so
                        // the two copies match.
                        val userProfile = UserProfile(DeviceInfo.getUserId(), profileId, firstName, lastName, mImageUrl,
                            DeviceInfo.getPhoneNumber(requireContext()))
                        val userSocialJson = Gson().toJson(userProfile)
                        ApiRequestTask(this@MoreFragment, this@MoreFragment, this@MoreFragment, 502, userSocialJson)
                            .execute(RemoteConfigKey.SAVE_USER_SOCIAL_INFO.toString())
                        // The preferences file name comes from R.string.user_file. The social JSON
                        // and the gender and age values (taken from the same response) go into one
                        // editor, and apply() writes them asynchronously in a single commit.
                        val sharedPreferences: SharedPreferences = requireContext().getSharedPreferences(resources.getString(R.string.user_file), Context.MODE_PRIVATE)
                        val editor = sharedPreferences.edit()
                        editor.putString(getString(R.string.user_social_info), userSocialJson)
                        AppUtils.saveGenderAndAge(requireContext(), editor, jsonObject)
                        editor.apply()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }.run {
                    // Sets the requested fields before executeAsync. Gender and birthday are
                    // requested here so that AppUtils.saveGenderAndAge can read them from the
                    // response object.
                    Bundle().run {
                        putString("fields", "id,first_name,last_name,gender,birthday")
                        parameters = this
                        executeAsync()
                    }
                }
            }

            override fun onCancel() {
            }

            override fun onError(error: FacebookException) {
            }
        })
    }

    /**
     * Receives failures from ApiRequestTask along with the request code that was passed when the
     * task was created; nothing is done with them here.
     */
    override fun onError(e: java.lang.Exception?, requestCode: Int) {

    }

}
