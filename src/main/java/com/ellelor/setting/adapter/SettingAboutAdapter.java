/*
 * Shows the titles of the About settings screen as a RecyclerView list and opens a matching screen
 * when a row is tapped. The owning SettingAboutActivity builds the adapter with an array of titles
 * and a region flag. RecyclerView then calls onCreateViewHolder to inflate a row layout when it
 * has no holder to reuse, onBindViewHolder to put a title into a row and attach its click
 * listener, and getItemCount to size the list from the title array. On a tap, the row's position
 * picks a screen class from one of two class arrays, chosen by the flag. Navigation is handed to
 * the activity's gotoActivity along with a Bundle that carries the same flag. The title array and
 * the chosen class array are linked only by index, so they must list their entries in the same
 * order.
 */
package com.ellelor.setting.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.baseclass.Constants;
import com.ellelor.setting.SettingAboutActivity;
import com.ellelor.setting.about.AboutAppVersionActivity;
import com.ellelor.setting.about.AboutCopyrightActivity;
import com.ellelor.setting.about.AboutGeneralTermsActivity;
import com.ellelor.setting.about.AboutHealthDataActivity;
import com.ellelor.setting.about.AboutPersonalDataActivity;
import com.ellelor.setting.about.AboutPersonalDataUSActivity;
import com.ellelor.setting.about.AboutRegulatoryActivity;

import prireVel.V2.R;

/**
 * Adapter that pairs each title in nameArray with the screen class at the same index in one of two
 * fixed arrays. It keeps no selection or per-row state of its own. Everything it reads during
 * binding and clicking is stored by the constructor, and no method shown here assigns it again. So
 * for a given title array and flag, a given row always shows the same text and opens the same
 * screen class.
 */
public class SettingAboutAdapter extends RecyclerView.Adapter<SettingAboutAdapter.ViewHolder>{

	/**
	 * Holds the two views a row needs. They are looked up once when the holder is created, so
	 * binding a recycled row later does not search the row's view tree again. Being a static
	 * nested class, it keeps no reference to the adapter; the click listener reaches adapter state
	 * through the anonymous class created in onBindViewHolder instead.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder{
		/**
		 * Shows the title for the row. It is set again on every bind, because a recycled holder
		 * still carries the text of the last row it displayed until onBindViewHolder overwrites
		 * it.
		 */
		private TextView nameTextView;
		/**
		 * Container for the whole row, and the view that receives the click listener. A tap
		 * anywhere inside the row, not only on the text, therefore starts navigation.
		 */
		private RelativeLayout itemLayout;



		String personalHealthDataGuide = "	\n" +
				"\n" +
				"\n" +
				"PERSONAL HEALTH DATA GUIDE \n" +
				"\n" +
				"\n" +
				"\n" +
				"This personal health data guide (hereinafter referred to as the “guide”) is to inform any natural person or legal entity connecting and using Acme applications (hereinafter referred to as the “User”, “Users”, “Your” or “You”) of the terms for hosting and processing of their personal data, in particular for personal health, by such applications (hereinafter referred to as the “Personal Data”).\n" +
				"\n" +
				"\n" +
				"\n" +
				"1. GENERAL PROVISIONS \n" +
				"\n" +
				"\n" +
				"1.1 Presentation of Acme applications\n" +
				"\n" +
				"The Acme applications (hereinafter referred to as the “Applications”) have been developed for Acme products and services (hereinafter referred to as the “Products”) and are operated by the Acme Labs SAS company, a single person limited liability company with head office at 1 Example Street, 00000 Example City, France, registered with the RCS of Paris under number B 000 000 000 (hereinafter referred to as the “Acme”, “We” or “Our”) under the regulations in force in France, relating to computing, files and freedoms and in Europe on the protection of Personal Data, including the “Computing and Liberty” Law N° 78-17 of January 6, 1978, and also the French Public Health Code and the recommendations of the HAS (High Health Authority), the independent health authority (hereinafter referred to as the “Regulation”).\n" +
				"\n" +
				"The processing manager is Mr. John DOE, in his capacity as CEO of the Acme company.\n" +
				"\n" +
				"This Guide exclusively covers the Applications, and is an integral part of the documentation and legal conditions for use of Acme services, shown in the legal tabs. Thus, each User affected by this Guide is also subject to other conditions, in particular:\n" +
				"-	In the case of simple navigation on the https://acme.example website (hereinafter referred to as the “Website”), to the General Conditions for Use of the Website and the Confidentiality Policy.\n" +
				"-	In the case of purchasing Products. the General B to B Conditions of Sale or B to C.\n" +
				"\n" +
				"Acme publishes and operates various Applications.\n" +
				"\n" +
				"The Products function with integrated Applications which allow collection of Personal Data.\n" +
				"For products that connect via Bluetooth, the data are first transmitted to the application and will then, when the application is synchronised with the WiFi network, be sent to the Acme Cloud.\n" +
				"For WiFi connected products, personal health data are sent directly to the Acme Cloud, before being redirected and saved on the application. \n" +
				"\n" +
				"\n" +
				"\n" +
				"Products that include built-in Applications are:\n" +
				"•	The Acme Wave connected bracelet,\n" +
				"•	The Acme Air pulse oximeter,\n" +
				"•	The Acme Lite, Core and Lina connected scales,\n" +
				"•	The Acme Track, Feel, Sense, View and Clear blood pressure monitors,\n" +
				"•	The Acme Gluco and Align connected glucometers.\n" +
				"\n" +
				"- Mobile Applications: refer to Applications published by Acme, provided with a graphical interface, downloadable and accessible from the User’s Smartphone or iPad.  These Applications permit saving, recording and accessing Personal Data resulting from the use of the Products.\n" +
				"The mobile Applications published by Acme are:\n" +
				"•	Acme MyVitals,\n" +
				"•	Acme Gluco-Smart.\n" +
				"\n" +
				"- The Acme Cloud: refers to the hosting platform set up by Acme, accessible online from the User’s Smartphones, graphic tablets and computers, through a browser. This platform allows access by the User to all his Personal Data.\n" +
				"\n" +
				"For more information about the use of Applications and Products, the User can contact Acme customer service at the following address: support@acme.example.\n" +
				"\n" +
				"\n" +
				"1.2 Enforceability\n" +
				"\n" +
				"This Guide is made available to Users on the Website where it can be consulted directly. It may be downloaded from the site. \n" +
				"\n" +
				"Collection of Personal Data and their processing are subject to the prior consent of Users. This consent is distinct from that already given by the User, on the conditions for use of the site or any collection of personal data, of informative nature on its qualities, which has already been given for simple use of the Website. \n" +
				"\n" +
				"Users are advised that Personal Data disclosed, directly or indirectly, to Acme will be subject to storage, hosting and possibly automated processing, certified by official bodies as being in compliance with the Regulation.  \n" +
				"For more details about hosting of Personal Data, the User is invited to refer to Article 4 of this Guide.\n" +
				"\n" +
				"This Guide relates, firstly, to Users in France or in a member country of the European Union, who acknowledge, before any connection or use of the Applications or Products, having read this Guide. For this reason they are asked to first have expressly and irreversibly accepted it, prior to any subsequent step, by checking the box provided for this purpose. Users are also advised that it is highly recommended that they save this Guide on a durable medium, in order to keep the information relating to processing their data as long as necessary to protect their interests. They acknowledge having been duly informed of the conditions of collection, storage, hosting and processing of their Personal Data as well as the fact that these operations are done under control and after formal declaration with official bodies. They also are aware of the possibility that they have to be informed of the status and content of such data and their ability to exercise their individual rights, including opposition or deletion of information about them, for a valid reason. Finally, Users acknowledge that they are of full age or capable within the meaning of applicable law (for Users less than eighteen (18) years of age, see Article 8 of the Guide).\n" +
				"\n" +
				"In the event of reservation and/or dispute relating to the Guide, they are interpreted as a refusal to expressly consent to this Guide. The User shall then disconnect and cease the use of the Applications and if necessary uninstall them. \n" +
				"\n" +
				"\n" +
				"\n" +
				"\n" +
				"\n" +
				"\n" +
				"2. PERSONAL DATA WHICH MAY BE COLLECTED \n" +
				"\n" +
				"As has been advised, Acme may process the User’s Personal Data on the basis of his express consent, in particular to provide him with the services he has subscribed to. \n" +
				"\n" +
				"When collecting such Personal Data, the User is advised that it must only communicate to Acme complete, accurate and current information, that does not prejudice the interest of third parties. \n" +
				"\n" +
				"\n" +
				"2.1 Personal Data collected while browsing our Website\n" +
				"\n" +
				"Acme is responsible for collection of certain of the User’s Personal Data while browsing the Website. We invite the User to consult the Confidentiality and Personal Data Policy relating to its use and to browsing on the Website, as well as the Policy relating to the use of. This essentially relates to information for identification and recognition of the user, apart from any data relating to his health or well-being.\n" +
				"\n" +
				"\n" +
				"2.2 Personal Data collected during use of Acme Applications and Products\n" +
				"\n" +
				"2.2.1. When activating a Product\n" +
				"\n" +
				"A User of Acme Products and Applications, who is not however limited to consult the site but who has subscribed to some of these elements, is advised that at the time of activation of a Product certain data may be collected about his physical identity (weight, height, sex, etc.) so the Product may be adapted and configured according to his needs as a User.\n" +
				"\n" +
				"In addition, Acme may ask the User to download a mobile Application which requires an Acme account to be created.\n" +
				"\n" +
				"2.2.2 When creating an Acme account\n" +
				"\n" +
				"Creating an Acme account lets the user make full use of the Products and Applications. \n" +
				"\n" +
				"To this end, certain data on the User’s identity may be collected (surname, first name, mailing address and possibly telephone number), and also data relating to his choices and options of well-being, as well as body identity (weight, size, sex, etc.).\n" +
				"\n" +
				"2.2.3 When using Products\n" +
				"\n" +
				"The Products function with integrated Applications which allow collection of Personal Data.\n" +
				"For products that connect via Bluetooth, the data are first transmitted to the application and will then, when the application is synchronised with the WiFi network, be sent to the Acme Cloud.\n" +
				"For WiFi connected products, personal health data are sent directly to the Acme Cloud, before being redirected and saved on the application. \n" +
				"\n" +
				"\n" +
				"Personal Data likely to be collected, depending on the Product used:\n" +
				"\n" +
				"- Acme Wave connected bracelet : Data on the level of activity: weight, distance, movements, calories, swimming -  Sleep data: duration and indications of quality - Time data: time and date \n" +
				"\n" +
				"- Acme Lite , Core and Lina connected scales : Body identity data: weight, body fat, size, etc. - Environmental data: temperature, humidity. \n" +
				"\n" +
				"- Acme Air pulse oximeter (Medical device) : Health data: pulsed oxygen saturation, pulse, perfusion index.\n" +
				"\n" +
				"- Acme Track, Sense, View , Feel and Clear Blood pressure monitors (Medical devices) : Health data: blood pressure, pulse and arrhythmias. \n" +
				"\n" +
				"- Acme Gluco and Align blood glucose meters (In Vitro Diagnostic Medical Devices): Health data: Blood sugar level.\n" +
				"\n" +
				"\n" +
				"\n" +
				"2.2.4 When synchronising and using mobile Applications \n" +
				"\n" +
				"Certain functionalities of the Products require a connection with mobile Applications. \n" +
				"When synchronising the Product to a mobile Application, the Personal Data are recorded then transmitted to the Acme Cloud via WiFi connection.\n" +
				"\n" +
				"Depending on the device used by the User to access a mobile Application, some identity data may be communicated while downloading the Application.\n" +
				"\n" +
				"Acme reminds users that the use of a mobile Application requires creation of an Acme account (for more information, see the preceding Article 2.2.2 of this Guide).\n" +
				"\n" +
				"Mobile Applications operate and transmit Personal Data to the Acme Cloud through an internet connection. They make it possible to process the raw Personal Data collected by the Products in order to make them readable by the User, as well as by the persons he has specially authorised for this purpose.\n" +
				"\n" +
				"The User can activate options enabled on his device such as geolocation. In addition, if the mobile applications can access the User’s contacts, thereby allowing easier sharing, Acme does not retain them. \n" +
				"\n" +
				"Personal Data likely to be processed, depending on the mobile Application used:\n" +
				"\n" +
				"-	Acme MyVitals (Medical device) : Identity data - Body identity data - Data on the level of activity - Environmental data.\n" +
				"\n" +
				"In the event of synchronisation with medical devices such as the Acme Blood Pressure Monitor or the Acme Oximeter then health data are also used.\n" +
				"\n" +
				"-	Acme Gluco-Smart (Medical device) : Identity data - Body identity data - Data on the level of activity.\n" +
				"\n" +
				"This Application permits specific synchronisation with Acme glucose readers which are medical devices for in vitro diagnosis, which therefore also use health data.\n" +
				"\n" +
				"\n" +
				"2.2.5 The use of Cookies\n" +
				"\n" +
				"Acme may use Cookies when installing and using Applications in order to make them easier to use. For more information about these Cookies, Acme invites the user to refer to Article 7 of this Guide and the section of the site for this purpose.\n" +
				"\n" +
				"\n" +
				"\n" +
				"2.3 Personal Data collected when connecting from the Acme account to an Acme partner\n" +
				"\n" +
				"Acme provides connectivity options to third party applications, partners of Acme. These partners can offer to connect the User’s Personal Data with their applications. \n" +
				"\n" +
				"By using the Acme API, these partner applications can then collect personal data on identity, body identity, environment, level of activity and if applicable data relating to their health.\n" +
				"\n" +
				"In these cases, Acme has specific agreements with these partners allowing Acme and the partners to access Personal Data collected by their respective Applications. For more information about how this is shared, Acme invites Users to refer to Article 3.2.1 of this Guide.\n" +
				"\n" +
				"Such access is done with the User’s prior agreement, being a specific consent given independently of any other consent that the User may have previously given.\n" +
				"\n" +
				"\n" +
				"\n" +
				"\n" +
				"2.4 Personal Data collected when contacting Acme customer service\n" +
				"\n" +
				"In case of a request about a Product or Application, the User may contact Acme customer service. The User then provides certain Personal Data temporarily permitting his identification and allowing its staff to answer the User’s questions and queries.  \n" +
				"Acme monitors to ensure that its staff complies strictly with this Guide.\n" +
				"\n" +
				"Thus, individual and company identity data may be used regarding the level of activity, environmental data, Cookies and possibly health data.\n" +
				"\n" +
				"\n" +
				"\n" +
				"3. USE AND SHARING OF PERSONAL DATA \n" +
				"\n" +
				"\n" +
				"3.1 Use of Personal Data\n" +
				"\n" +
				"The Products collect raw Personal Data which are processed by the mobile Applications in order to offer the User services allowing him to optimise his use of the Products.\n" +
				"\n" +
				"Acme uses certain Personal Data collected to improve Acme services and to develop them based on the User’s usage patterns. \n" +
				"\n" +
				"Acme prohibits the use of Personal Data when they are identifiable, except with the User’s express consent.\n" +
				"\n" +
				"Acme prohibits any direct or indirect sale of identifiable Personal Data.\n" +
				"\n" +
				"Certain Personal Data collected are used to target the User’s requests and make offers and suggestions or advise him of the launch of new Products. \n" +
				"If the User does not wish to receive such information, he simply disables the notifications he no longer wishes to receive from the website. \n" +
				"\n" +
				"Acme may also use Personal Data, previously anonymised to protect the User’s privacy, to produce statistics of analyses.\n" +
				"\n" +
				"The use of Personal Data by Acme also contributes to understanding the uses, development and improvement of connected objects that it offers, as well as enriching the Acme blog, issuing press releases and participating in scientific studies.\n" +
				"\n" +
				"\n" +
				"3.2 Sharing of Personal Data \n" +
				"\n" +
				"3.2.1 Sharing at the User’s initiative\n" +
				"\n" +
				"Elements for authentication (CPS card, PIN code, certificates, passwords, etc.) as well as the User’s Personal Data (hereinafter referred to as the “Confidential Data”) are private and confidential. The decision to share or securely transfer them to third parties, whether with health professionals, health institutions or services, relatives, etc., is the User’s alone.\n" +
				"\n" +
				"Sharing or transferring Confidential Data with third parties is done at the User’s own risk, and he agrees that Acme may not be held liable for losses of confidentiality, auditability or integrity due to disclosure of such elements. \n" +
				"\n" +
				"The User explicitly acknowledges that Acme cannot be held liable for processing Confidential Data by third parties or any harm that may be caused, including during activities of prevention, diagnosis, care or social and medical-social care. \n" +
				"\n" +
				"It is also specified that Acme is not responsible to protect Confidential Data that the User decides to share or transfer to third parties, nor to prevent or control the actions or uses made of them by the third parties following such communication.\n" +
				"\n" +
				"In addition, the User is advised to exercise caution when he decides to share or transfer his Confidential Data to third parties, especially over the internet, outside the means of communications proposed by Acme, where their transmission may be intercepted.\n" +
				"\n" +
				"•	With health professionals and third parties\n" +
				"\n" +
				"In the event that the User decides to share or transfer his Confidential Data data to a health professional or any other natural or legal person, Acme invites him to ensure that they are only communicated to those persons for whom they are intended. \n" +
				"\n" +
				"It is up to the User to ensure that these professionals do not permit the disclosure of his Confidential Data by any means whatsoever, be it by authorising viewing of his terminal’s screen, printing or screenshots, spyware, or any other means of consultation. The User is also required to log off from his session before leaving his work station.\n" +
				"\n" +
				"•	With an Acme partner \n" +
				"\n" +
				"As noted, Acme provides connectivity options to third party applications, partners of Acme. These partners can offer to connect the User’s Personal Data with their applications. This sharing is permitted by the use of the Acme API.\n" +
				"\n" +
				"Such sharing or transfers of Confidential Data will only be possible if the User expressly decides in advance, and his consent may be modified or withdrawn at any time. This consent is independent of any other consent that the User may have previously given.\n" +
				"\n" +
				"While offering the option that allows connection of a third party application, Acme cannot be held responsible for backup, security or appropriate processing of the User’s Confidential Data by its use of such third party applications. \n" +
				"\n" +
				"Consequently, by opting to share with a third party application, or to transfer Confidential Data to such third party, the User explicitly acknowledges that Acme disclaims all liability for processing of Confidential Data by such third party, and the User agrees that Acme declines any liability relating to any harm caused by such third party applications processing the Confidential Data.\n" +
				"\n" +
				"Acme therefore invites its Users to check the privacy protections implemented by the said partners before agreeing to share their Confidential Data.\n" +
				"\n" +
				"•	On social media \n" +
				"\n" +
				"Should the User decide to share his Personal Data on social media, such sharing is done in accordance with the conditions for use of the social media used and the confidentiality policy specific to such social media.\n" +
				"\n" +
				"3.2.2 Sharing necessary for the use of certain services\n" +
				"\n" +
				"So that Acme can offer services specific to Users, Acme may need to share Personal Data with other companies. This relates in particular to sharing of Personal Data for online payment services on the website.\n" +
				"\n" +
				"3.2.3 Legal obligations for sharing of Personal Data \n" +
				"\n" +
				"Acme may be required to communicate Personal Data by order of a judicial or administrative authority, authorised by law, in accordance with the legal and regulatory provisions in force.\n" +
				"\n" +
				"Unless prohibited, Acme will inform the User as soon as possible about the transmission of its Personal Data.\n" +
				"\n" +
				"\n" +
				"\n" +
				"\n" +
				"4. CONDITIONS FOR HOSTING AND STORAGE OF PERSONAL DATA \n" +
				"\n" +
				"Acme has chosen to host the Personal Data of its Users in the secured and specially authorised Acme Cloud, whose servers are located in France, one of the country most strict about protection of personal data, especially health. \n" +
				"\n" +
				"When the User synchronises his Products with mobile Applications, his measurements are sent to the secure Acme Cloud. The Cloud is an online storage space. With this, the User can access his Personal Data freely from all his devices and at any time.\n" +
				"\n" +
				"By their design, the Applications do not use local storage. This means that all Personal Data collected and processed by the Applications will be exclusively hosted on the secure Acme Cloud and not on the User’s terminal.\n" +
				"\n" +
				"In accordance with the provisions in force in France on protection of personal data, Acme uses a certified personal health data hosting platform.\n" +
				"\n" +
				"Acme has decided to entrust management of Personal Data to the “Informatique De Sécurité”  company, whose head office is at 2 avenue des Puits à Montceau Les Mines, registered at the RCS of Chalon sur Saone under number 339 178 949 (hereinafter referred to as the “IDS”). IDS is a ISO 27001:2013 certified host, accredited in France for hosting personal health data. The list of accredited hosts can be accessed on the website of the ASIP Santé government agency (the French agency for digital health) at the following address: \n" +
				"http://esante.gouv.fr/services/referentiels/securite/hebergeurs-agrees\n" +
				"\n" +
				"IDS provides a service of highly secure hosting, storage and internet connectivity on behalf of Acme and delivers its services through a number of communication, data processing and storage centres. They are equipped with advanced devices and security procedures and access to them is strictly restricted and controlled by several security measures (personnel and security interlocks, specific access control readers, etc.). Some of these centres can be hosted in the premises of external service providers, but they are exclusively operated by IDS personnel. \n" +
				"\n" +
				"Encryption of communications between Users’ terminals and the secure Acme Cloud, authentication of Users and daily backup of Personal Data filed are provided by the security module defined and operated by IDS, which supports all technological developments necessary to protect the availability, confidentiality, integrity and auditability of their Personal Data processed by the Applications. IDS and Acme take all reasonable necessary measures to ensure that Users’ Personal Data are processed securely and in accordance with this Guide\n" +
				"\n" +
				"\n" +
				"\n" +
				"5. PERIOD FOR PRESERVATION OF PERSONAL DATA \n" +
				"\n" +
				"Users’ Personal Data are preserved for a period that does not exceed the relevant and necessary period for accomplishment of the purposes for which they have been collected and processed, except for the legal or specific recommendation of the CNIL (National Commission of Computing and Freedoms). \n" +
				"\n" +
				"Users’ Personal Data are kept as long as their account is not deleted (on this question, the User may refer to Article 6.5 of this Guide).\n" +
				"\n" +
				"\n" +
				"\n" +
				"6. USERS’ RIGHTS \n" +
				"\n" +
				"In accordance with the Regulations, the User has a right of access, opposition, correction and, subject to applicable legal provisions, of deletion of Personal Data concerning him, by contacting Acme:\n" +
				"\n" +
				"By email at the following address: support@acme.example\n" +
				"\n" +
				"By postal mail at the following address: Acme Labs SAS, 1 Example Street, 00000 Example City, France.\n" +
				"\n" +
				"\n" +
				"6.1 Right of access and recovery of Personal Data \n" +
				"\n" +
				"Every User has a right with respect to his privacy, secrecy and free access to all information about his health. At any time and on simple request, the User may, by a secure procedure, have easy access to information about his health in connection with the Applications, in an easily accessible and exportable form.\n" +
				"\n" +
				"Thus, Acme makes available, in an open and structured form currently in use and machine readable, allowing preservation, Users’ Personal Data, the access rights granted and access history for such Personal Data. It is hereby stated that Acme may deny requests that are obviously abusive, including by their number, or their repetitive or systematic character.\n" +
				"\n" +
				"Users may access information about their health in relation to the Applications and Products in various ways.\n" +
				"\n" +
				"- Users may have access by contacting Acme (cloud recovery), or, \n" +
				"- Users may also have access through a third party such as a family member or health professional that they have designated to obtain communication. These are health professionals and institutions or health services caring for Users who originate production of collection of hosted health Personal Data.\n" +
				"\n" +
				"To make a request, please contact us:\n" +
				"-	By email at the following address: support@acme.example\n" +
				"-	By postal mail at the following address: Acme Labs SAS, 1 Example Street, 00000 Example City, France. \n" +
				"\n" +
				"If a User has questions or comments about their Personal Data, in particular about their source, purpose of processing, categories of Personal Data processed or categories of recipients to whom the Personal Data are communicated, we invite him to contact us.\n" +
				"\n" +
				"\n" +
				"6.2 Right of opposition to processing of Personal Data \n" +
				"\n" +
				"Any User has the right to oppose, for legitimate reasons, the processing of Personal Data concerning them by contacting Acme. \n" +
				"\n" +
				"However, absence of communicating certain Personal Data may have consequences on the use of the Products and Applications, including being unable to connect or use them.\n" +
				"\n" +
				"\n" +
				"6.3 Right to correction of Personal Data  \n" +
				"\n" +
				"Any User proving their identity may at any time request that Personal Data about them be corrected, completed or updated. To do this, the User may contact Acme.\n" +
				"\n" +
				"\n" +
				"6.4 Right of deletion of Personal Data \n" +
				"\n" +
				"Subject to applicable legal provisions, User’s Personal Data that is inaccurate, incomplete, equivocal, out of date or which was collected while he was a minor at the time of collection may be deleted upon request by contacting Acme.\n" +
				"\n" +
				"\n" +
				"6.5 Deletion of Acme account\n" +
				"\n" +
				"If a User wishes to delete his Acme account, he must contract Acme at the following email address: support@acme.example. Deletion of the account cannot be done from mobile Applications or the website. \n" +
				"\n" +
				"The User’s Personal Data will then be deleted from the secure Acme Cloud. \n" +
				"\n" +
				"However, Acme maintains and regularly conducts a guarantee of security of Personal Data by a backup procedure, in accordance with the legal and regulatory provisions. \n" +
				"\n" +
				"Users’ Personal Data may be archived on the secure Acme Cloud if they provide evidence of a right or a contract, or archived for compliance with a legal obligation in accordance with the provisions in force. The time for archiving therefore corresponds to the required duration. Archived Personal Data may only be consulted on an ad hoc basis and motivated by Users or through a health professional that they designate to obtain communication.\n" +
				"\n" +
				"If backups archived by Acme reach the end of their legal period for preservation, they will be either permanently deleted, or irreversibly anonymised for statistical and scientific purposes. Thus, Acme cannot guarantee the Users’ Personal Data will always be accessible.\n" +
				"\n" +
				"For this reason and prior to deletion of his account, the User may at any time and on simple request, by a secure procedure, have easy access to information about his health, in an easily accessible and exportable form (for means of access on recovery of Personal Data see preceding Article 6.1 of the Guide).\n" +
				"\n" +
				"\n" +
				"\n" +
				"7. USE OF COOKIES \n" +
				"\n" +
				"As already indicated under the heading and tab, Cookies may be placed in the User’s terminal to identify his browser or device. Acme uses Cookies and other similar technologies to collect technical information about how Users use the Applications and to adapt its Products to the needs of Users, including offering new functions. \n" +
				"\n" +
				"Cookies and other similar technologies also allow optimising and simplifying the use of Applications in order to ensure their correct operation.\n" +
				"\n" +
				"Cookies collect technical information from the User’s terminal to track data, for example on how the User uses the Applications and any errors that may occur. These analysis data may be sent to the secure Acme Cloud.\n" +
				"\n" +
				"When installing the Application, the User has the choice to accept or refuse Cookies. \n" +
				"In addition, they may later block Cookies by activating a setting on the terminal which allows for refusing to have Cookies placed. However, if the User sets his terminal to block all Cookies (including essential Cookies) the User may not be able to use the Applications or only certain functions of the Applications. \n" +
				"\n" +
				"\n" +
				"\n" +
				"8. MINOR USERS\n" +
				"\n" +
				"Acme does not collect or process any Personal Data associated with a person who is confirmed to be under eighteen (18) years of age unless we have the prior and verifiable consent of their parents or legal guardians (hereinafter referred to as the referred to as \"Parents or Guardians\"). If the User is less than eighteen (18) years old, his Parents or Guardians must agree to Acme by contacting us:\n" +
				"-	By email at the following address: support@acme.example\n" +
				"-	By postal mail at the following address: Acme Labs SAS, 1 Example Street, 00000 Example City, France.\n" +
				"\n" +
				"If you are a parent or guardian with questions or comments about your child's Personal Data, we invite you to contact us.\n" +
				"\n" +
				"If we collect or process Personal Data of a person under eighteen (18) years of age, or a minor who uses our Applications and Products without the consent of his Parents or Guardians, we would be obliged to permanently delete his Personal Data from our secure Acme Cloud as soon as we know about it and have confirmation.\n" +
				"\n" +
				"\n" +
				"\n" +
				"\n" +
				"\n" +
				"\n" +
				"9. MODIFICATIONS TO THIS PRIVACY POLICY\n" +
				"\n" +
				"Acme reserves the right to modify this Guide at any time and in particular to adapt it to the needs of Users. \n" +
				"\n" +
				"Any new version will be posted on the website and Acme will notify Users of changes to this Guide by email or a device_guide_push notification in the Applications so that Users can read them. The User’s consent to this new Guide will also be asked of the User.\n" +
				"\n" +
				"The online version on the website shall prevail over any other version of this Guide, except for changes that occur following an order under ordinary law. \n" +
				"\n" +
				"The nullity of a clause does not invalidate the Guide, which continues to have effect.\n" +
				"\n" +
				"\n" +
				"\n" +
				"10. CONTACT\n" +
				"\n" +
				"If you have any questions or comments regarding this Guide, please contact us:\n" +
				"-	By email at the following address: support@acme.example\n" +
				"-	By postal mail at the following address: Acme Labs SAS, 1 Example Street, 00000 Example City, France.\n" +
				"\n";

		/**
		 * Only called from onCreateViewHolder, with a view inflated from
		 * setting_about_recycler_item_layout. That layout must contain both ids looked up below,
		 * with the view types the casts expect, or binding this holder fails.
		 */
		public  ViewHolder(View itemView){
			// Passing the view to the RecyclerView.ViewHolder constructor stores it as itemView.
			// RecyclerView uses itemView to attach, position and recycle the row, so this call
			// must come before anything else the holder does.
			super(itemView);
			// If the view with this id is not a TextView, the cast throws ClassCastException while
			// the holder is being built. If the id is missing from the layout, findViewById
			// returns null, and the setText call in onBindViewHolder throws NullPointerException
			// on the first bind.
			nameTextView  = (TextView) itemView.findViewById(R.id.name_text_view);
			// The same rule applies here: this id must name a RelativeLayout, or a subclass of it,
			// inside the row. onBindViewHolder calls setOnClickListener on this field, so a null
			// here fails on every bind.
			itemLayout = (RelativeLayout) itemView.findViewById(R.id.setting_about_item_layout);
			

		}		
	}
	
	/**
	 * Created once from the constructor's context and reused for every row inflated in
	 * onCreateViewHolder, so rows are inflated with that activity's resources and theme.
	 */
	private LayoutInflater inflater;
	
	/**
	 * Titles in display order. Its length sets the row count through getItemCount. Index i
	 * supplies row i's text and also selects the class at index i in whichever class array
	 * isEurope picks. The array is kept by reference, so later changes the caller makes to its
	 * elements show up on the next bind.
	 */
	private String[] nameArray;
	
	/**
	 * Chooses which class array a tap reads from, and is copied into the Bundle sent to the next
	 * screen under Constants.IS_EUROPE. The false initializer has no lasting effect, because the
	 * constructor always overwrites it with its argument.
	 */
	private boolean isEurope = false;
	
	/**
	 * Targets used when isEurope is false, four entries. For example, a tap on row 0 opens
	 * AboutCopyrightActivity, row 1 opens AboutPersonalDataUSActivity and row 3 opens
	 * AboutRegulatoryActivity. The title array passed for this case must follow the same order and
	 * hold at most four entries. A row at index 4 or above would still be shown, but tapping it
	 * would throw ArrayIndexOutOfBoundsException.
	 */
	private Class[] activityName = {AboutCopyrightActivity.class,AboutPersonalDataUSActivity.class,AboutAppVersionActivity.class
			,AboutRegulatoryActivity.class};


	private Class[] activityNameEur = {AboutCopyrightActivity.class, AboutGeneralTermsActivity.class, AboutPersonalDataActivity.class,
			AboutHealthDataActivity.class, AboutAppVersionActivity.class, AboutRegulatoryActivity.class};
	
	/**
	 * The host screen that performs navigation. It is kept as the concrete SettingAboutActivity
	 * type because the click handler calls its gotoActivity method, which a plain Context does not
	 * offer.
	 */
	private SettingAboutActivity activity;

	/**
	 * The context must be a SettingAboutActivity, since the first step casts it; any other Context
	 * throws ClassCastException before the adapter is built. Both arguments are stored as they
	 * are. isEurope then stays fixed for the adapter's lifetime, because no other code shown here
	 * assigns it. To change the region, the caller needs a new adapter.
	 */
	public SettingAboutAdapter(Context context,String[] nameArray,boolean isEurope) {
		// Casting here, before anything else is stored, means a context of the wrong type fails at
		// construction instead of waiting until the first tap reaches gotoActivity.
		activity = (SettingAboutActivity) context;
		// LayoutInflater.from takes its resources and theme from the given context. Rows are
		// therefore inflated with the hosting activity's styling, not the application's defaults.
		inflater = LayoutInflater.from(context);
		// The title array is only read, never changed, by this class. A null array makes
		// getItemCount throw as soon as RecyclerView asks for the item count.
		this.nameArray = nameArray;
		this.isEurope = isEurope;
		
	}

	/**
	 * RecyclerView calls this only when it has no recycled holder of the needed type to reuse, so
	 * it may run fewer times than there are rows. viewType is not read, because every row uses the
	 * same layout.
	 */
	@Override
	public SettingAboutAdapter.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
		
 		// Passing group as the root, with attachToRoot false, resolves the row layout's parameters
 		// against the RecyclerView without adding the view to it. RecyclerView adds the row
 		// itself. Attaching it here would make that later add fail, because a view cannot be added
 		// to a second parent.
 		View view = inflater.inflate(R.layout.setting_about_recycler_item_layout,group,false);
		// The holder constructor looks up the title view and the row container once. Every later
		// bind of this holder reuses those references.
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
		
	}

	/**
	 * Runs whenever a row comes into view or is rebound, on new and recycled holders alike.
	 * Because holders are reused, both the text and the click listener are replaced on every call,
	 * and nothing is ever added on top of an earlier bind.
	 */
	@Override
	public void onBindViewHolder(SettingAboutAdapter.ViewHolder holder, final int position) {
		// position always lies between 0 and nameArray.length - 1, because getItemCount reports
		// nameArray.length. The title array itself therefore never overflows here; only the class
		// arrays can be shorter.
		holder.nameTextView.setText(nameArray[position]);
		// setOnClickListener replaces any listener left from a previous bind, so a recycled row
		// never keeps the target of the row it showed before. The new anonymous listener captures
		// position, which is why the parameter is declared final: the listener reads it later,
		// when the tap happens.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			
			// Runs on the main thread when the row container is tapped. It reads isEurope and the
			// class arrays at tap time, using the position captured when the row was last bound.
			@Override
			public void onClick(View v) {
				
				  // The two branches differ only in which class array they index. The bundle
				  // contents, the second argument and the animation resources are the same in
				  // both.
				  if (isEurope) {
	                  // A new Bundle is created for each tap, so extras from one navigation never
	                  // leak into the next.
	                  Bundle bundle = new Bundle();
	                  // Inside this branch the stored flag is true, so the next screen receives
	                  // IS_EUROPE set to true under the key defined in Constants.
	                  bundle.putBoolean(Constants.IS_EUROPE, isEurope);
	                  // Worked example: with six European titles, a tap on row 5 reads
	                  // activityNameEur[5] and opens AboutRegulatoryActivity, passing
	                  // push_right_in and push_left_out as the animation resources. The other
	                  // arguments go to gotoActivity unchanged, and the host activity decides how
	                  // the transition is carried out.
	                  activity.gotoActivity(activityNameEur[position], false, bundle, R.anim.push_right_in,R.anim.push_left_out);
                  }else{
                	  // In this branch isEurope is false, so the bundle built here carries
                	  // IS_EUROPE set to false. The key is present in the extras whichever region
                	  // was chosen.
                	  Bundle bundle = new Bundle();
                      bundle.putBoolean(Constants.IS_EUROPE, isEurope);
	                  // Worked example: with four titles, a tap on row 2 reads activityName[2] and
	                  // opens AboutAppVersionActivity. A fifth title would still appear as a row,
	                  // but its tap would read past the end of this four-entry array and throw
	                  // ArrayIndexOutOfBoundsException.
	                  activity.gotoActivity(activityName[position], false, bundle, R.anim.push_right_in,R.anim.push_left_out);  
                  }
                  
 
			}
		});
		
		
	}

	/**
	 * RecyclerView calls this to learn how many rows exist. That count bounds the positions passed
	 * to onBindViewHolder and, through the captured position, the indexes used on click.
	 */
	@Override
	public int getItemCount() {
		// The count comes from the titles, not from either class array. An empty title array gives
		// an empty list in which no tap is possible, while a null array throws
		// NullPointerException here.
		return nameArray.length;
	}


	

}
