package com.bratevel.phone.listener;

/**
 * Listener with empty default handlers for navigation and account events. Subclasses override only
 * the events they care about, and any event left unhandled does nothing.
 */
public abstract class BaseListener {

	public void onLoggedIn() {
	}

	public void onLoginRequest() {
	}

	public void onOpenSettings() {
	}

	public void onOpenRating() {
	}

	public void onOpenAbout() {
	}

	public void onBack() {
	}

	public void onRegistered() {
	}
	
	public void onOpenLink(String title,String url){
	}

	public void onOpenArticles(String magazineId) {
	}

	public void onOpenRegister(String message){
	}
	
	public void onOpenComments(String id){
	}
	
	public void onOpenCategory(String categoryName,String type,String categoryId){
	}

	public void onOpenDetail(String type,String id){
	}
	
	public void onOpenSearch(String key) {
	}
	
	public void onOpenMore(String name,String moreUrl,String issueType){
	}
}
