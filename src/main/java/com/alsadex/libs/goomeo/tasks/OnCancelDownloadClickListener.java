package com.alsadex.libs.goomeo.tasks;

/**
 * Listener declenché lorsque l'utilisateur clique sur le bouton d'annulation 
 * de téléchargement 
 */
public interface OnCancelDownloadClickListener {
	
	/**
	 * Appelé lorsque l'utilisateur clique sur le bouton d'annulation du téléchargement
	 */
	public void onCancelDownloadsClick();
}
