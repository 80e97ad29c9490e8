/*
 * Holds the app's global settings and shared state as static fields, so every screen reads and
 * writes the same copy for as long as the process lives. Three arrays describe a list of promoted
 * apps by logo image link, store page link and display name. The ad unit ids, font file name,
 * share text and the app's own links are fixed strings. The rest can change: the highlight color
 * and the selection counter have static getters and setters, and the image paths and frame index
 * carry a choice from one screen to the next.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;

public class AppConfig {
	/**
	 * Never assigned in this class, so these stay null until something sets them; code that opens
	 * or shares one of these links must allow for null.
	 */
	public static String contactEmail, supportUrl, privacyPolicyUrl,
			shareAppUrl, moreAppsUrl, rateAppUrl, feedbackUrl;
	/**
	 * Starts as null, and nothing here builds it from fontFileName, so it has to be set before any
	 * view applies it.
	 */
	public static Typeface typeface;
	/**
	 * Both start at 0 by Java's default until assigned.
	 */
	public static int splashDelay, maxSelectionCount;
	// Set by the poster kind and the photo picker, read by the editors.
	public static String selectedImagePath, defaultImagePath1, defaultImagePath2;
	/**
	 * Starts at 0, the first index, until a screen stores another choice.
	 */
	public static int selectedFrameIndex;
	/**
	 * Logo image links for the promoted apps, 39 entries, the same count as storeUrls and
	 * appNames, so one index is valid in all three arrays; a list built from them must read each
	 * array in the same order.
	 */
	public static String[] logoUrls = {
		"http://images.example/partner/logo_posterphotocollage.png",
		"http://images.example/partner/logo_jesusgif.png",
		"http://images.example/partner/logo_morninggif.png",
		"http://images.example/partner/logo_multiwindow.png",
		"http://images.example/partner/logo_girlfriendscall.png",
		"http://images.example/partner/logo_indiandress.png",
		"http://images.example/partner/logo_dslr_blurcamera.png",
		"http://images.example/partner/logo_waterfallzipper.png",
		"http://images.example/partner/logo_selfipipcamera.png",
		"http://images.example/partner/logo_ultimatephoto.png",
		"http://images.example/partner/logo_bahuballiphoto.png",
		"http://images.example/partner/logo_pipcamera.png",
		"http://images.example/partner/logo_photosketch.png",
		"http://images.example/partner/logo_iplcschedule.png",
		"http://images.example/partner/logo_gifcollections.png",
		"http://images.example/partner/logo_iplsupportdp.png",
		"http://images.example/partner/logo_holiphotohd.png",
		"http://images.example/partner/logo_callernameann.png",
		"http://images.example/partner/logo_marriagevideomaker.png",
		"http://images.example/partner/logo_missyouphoto.png",
		"http://images.example/partner/logo_birthdayvideomaker.png",
		"http://images.example/partner/logo_facemorph.png",
		"http://images.example/partner/logo_aniversaryvideomaker.png",
		"http://images.example/partner/logo_videotomp3converter.png",
		"http://images.example/partner/logo_flashoncall.png",
		"http://images.example/partner/logo_audiovideomixer.png",
		"http://images.example/partner/logo_holivideomaker.png",
		"http://images.example/partner/logo_firetextphoto.png",
		"http://images.example/partner/logo_phototovideomaker.png",
		"http://images.example/partner/logo_stylishmaker.png",
		"http://images.example/partner/logo_bestlifestatus.png",
		"http://images.example/partner/logo_videolocker.png",
		"http://images.example/partner/logo_totalvideoconverter.png",
		"http://images.example/partner/logo_videocuttermarger.png",
		"http://images.example/partner/logo_videoeditor.png",
		"http://images.example/partner/logo_videomute.png",
		"http://images.example/partner/logo_videovoicedubbing.png",
		"http://images.example/partner/logo_photocollage.png",
			"http://images.example/partner/logo_imagetopdf.png" };
	
	/**
	 * Store page links for the same promoted list; a handler that opens entry i should show the
	 * logo and name at that same i.
	 */
	public static String[] storeUrls = {
		"https://play.google.com/store/apps/details?id=com.example.partner.posterphotocollagemaker",
		"https://play.google.com/store/apps/details?id=com.example.partner.godjesusgif",
		"https://play.google.com/store/apps/details?id=com.example.partner.gmgif",
		"https://play.google.com/store/apps/details?id=com.example.partner.multitasking",
		"https://play.google.com/store/apps/details?id=com.example.partner.fakefriendscallsms",
		"https://play.google.com/store/apps/details?id=com.example.partner.indiandressphoto",
		"https://play.google.com/store/apps/details?id=com.example.partner.imageblur",
		"https://play.google.com/store/apps/details?id=com.example.partner.waterfallzipperlock",
		"https://play.google.com/store/apps/details?id=com.example.partner.instamagpipcamera",
		"https://play.google.com/store/apps/details?id=com.example.partner.ultimatephotomixer",
		"https://play.google.com/store/apps/details?id=com.example.partner.bahubaliphotoframe",
		"https://play.google.com/store/apps/details?id=com.example.partner.instapipeffecteditor", 
		"https://play.google.com/store/apps/details?id=com.example.partner.pencilesketchphotomagic",
		"https://play.google.com/store/apps/details?id=com.example.partner.scheduleipl",
		"https://play.google.com/store/apps/details?id=com.example.partner.gifcollections", 
		"https://play.google.com/store/apps/details?id=com.example.partner.cricketphotosuit", 
		"https://play.google.com/store/apps/details?id=com.example.partner.festivalphotoframe",
		"https://play.google.com/store/apps/details?id=com.example.partner.callernamespeker", 
		"https://play.google.com/store/apps/details?id=com.example.partner.marriagevideomaker",
		"https://play.google.com/store/apps/details?id=com.example.partner.missyouphoto",
		"https://play.google.com/store/apps/details?id=com.example.partner.birthdayvideomaker",
		"https://play.google.com/store/apps/details?id=com.example.partner.facemorphmaker",
		"https://play.google.com/store/apps/details?id=com.example.partner.anniversaryvideomaker", 
		"https://play.google.com/store/apps/details?id=com.example.partner.videotomp3converter",
		"https://play.google.com/store/apps/details?id=com.example.partner.flashoncallsms",
		"https://play.google.com/store/apps/details?id=com.example.partner.audiovideomixer",
		"https://play.google.com/store/apps/details?id=com.example.partner.happyholivideomaker",
		"https://play.google.com/store/apps/details?id=com.example.partner.firetextphotoframe", 
		"https://play.google.com/store/apps/details?id=com.example.partner.phototovideomaker",
		"https://play.google.com/store/apps/details?id=com.example.partner.stylishnameart",
		"https://play.google.com/store/apps/details?id=com.example.partner.bestlifestatus", 
		"https://play.google.com/store/apps/details?id=com.example.partner.videolockerpro",
		"https://play.google.com/store/apps/details?id=com.example.partner.totalvideoconverter", 
		"https://play.google.com/store/apps/details?id=com.example.partner.videocuttermerger",
		"https://play.google.com/store/apps/details?id=com.example.partner.videoeditor", 
		"https://play.google.com/store/apps/details?id=com.example.partner.videomuteandslient",
		"https://play.google.com/store/apps/details?id=com.example.partner.videovoicedubbing", 
		"https://play.google.com/store/apps/details?id=com.example.partner.photocollagemixer",
		"https://play.google.com/store/apps/details?id=com.example.partner.documentscanner"};

	/**
	 * Display names for the promoted list, 39 entries, matching the two link arrays by index.
	 */
	public static String[] appNames = {"Poster Photo Collage Maker","God jesus GIF",
			"Good Morning GIF","Multi Window","Girl Friends Call","Indian Dress Photo Suit",
			"DSLR Blur Photo","Waterfal Zipper Lock","Selfi Camera PIP","Ultimate Photo Blender Mixer",
			"Bahubali Photo Suit","PIP Camera Effect","Pencil Sketch Photo","IPL Schedule 2017",
			"GIF Collection","IPL Support DP","Holi Photo Frame","Caller Name Announcer",
			"Marriage Video Maker","Miss U Photo Frame","Birthday Video Maker","Face Morph",
			"Anniversary Video Maker","Video To MP3 Converter","Flash on Call And SMS",
			"Audio Video Mixer","Holi Video Maker","Fire Text Photo Frame","Photo To Video Maker",
			"Stylish Name Maker","2017 Best Life Status","Video Locker","Total Video Converter",
			"Video Cutter Marger","Video Editor With Music","Video Mute : Slient","Video Voice Dubbing",
			"Photo Collage","Image to PDF Converter"};

	// AdMob details
	public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID",
			interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

	/**
	 * Only a file name; this class does not load it, so the code that fills typeface has to
	 * resolve it.
	 */
	public static String fontFileName = "FallingSky.otf";

	// selectionCount starts at 0.
	public static int highlightColor = Color.RED, selectionCount = 0;
	/**
	 * Returns the shared color, which is Color.RED until setHighlightColor changes it.
	 */
	public static int getHighlightColor() {
		return highlightColor;
	}

	/**
	 * Replaces the color for every later reader; the value is a packed ARGB int like the Color
	 * constants, and it is stored without any check.
	 */
	public static void setHighlightColor(int highlightColor) {
		AppConfig.highlightColor = highlightColor;
	}

	/**
	 * Reads the shared counter, which starts at 0.
	 */
	public static int getSelectionCount() {
		return selectionCount;
	}

	/**
	 * Overwrites the counter outright and applies no bound such as maxSelectionCount here, so
	 * callers must keep it in range themselves.
	 */
	public static void setSelectionCount(int selectionCount) {
		AppConfig.selectionCount = selectionCount;
	}

	/**
	 * Store page of this app itself, kept apart from the promoted list.
	 */
	public static String ownStoreUrl = "https://play.google.com/store/apps/details?id=com.example.studio.lovepostercollagemaker";
	public static String appName = "Love Poster Collage Maker";
	/**
	 * Message text for sharing; it ends with a space, so a link appended right after it is set off
	 * from the sentence.
	 */
	public static String shareText = "Hey!Check Out Love Poster Collage Maker,Poster Photo Collage Maker app allows you to create fresh,beautiful and stylish photo collages. ";
	/**
	 * Developer page link, separate from the per-app links in storeUrls.
	 */
	public static String developerUrl = "https://play.google.com/store/apps/developer?id=example+studio";
}
