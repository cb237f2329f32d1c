/*
 * Caches the selected hospital's details, which are kept as JSON in shared preferences, and
 * answers lookups on the hospital's code and modules. setHosplitalInfo stores new JSON and clears
 * the cache. getHosplitalObject parses the stored JSON with Gson on first access and records the
 * hospital code. getHospitalCode repeats that load until a code has been found. The module lookups
 * read the cached result directly, so getHosplitalObject must already have returned a non-null
 * result before they are called. All state is static and unsynchronized.
 */
package com.valtetor.conveniencemedical.util;

import com.google.gson.Gson;
import com.valtetor.conveniencemedical.ConvenienceMedicalApplication;
import com.valtetor.conveniencemedical.act.base.util.SharePreferenceUtil;

import mobi.zendetro.medical.convenience.cmas.api.domain.CmasHospitalModule;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasModuleAdvanceConfig;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasModulePosition;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetHospitalDetailResult;

public class SelectHospitalUtil {
	public static CmasGetHospitalDetailResult mCmasGetHospitalDetailResult;
	public static boolean openSelectHospital = true;
	/**
	 * Keeps its last value until a later load finds a hospital, because setHosplitalInfo does not
	 * clear it.
	 */
	public static String defaultHospitalCode = null;
	/**
	 * Set only when the parsed JSON contains a hospital. While it is false, getHospitalCode
	 * retries the load, and the load re-parses only if the cache is empty.
	 */
	public static boolean isLoadHospitalInfo = false;

	public static void setHosplitalInfo(String hosplitalObject) {
		SharePreferenceUtil mSharePreferenceUtil = new SharePreferenceUtil(ConvenienceMedicalApplication.getApplication());
		mSharePreferenceUtil.setHosplitalInfo(hosplitalObject);
		mCmasGetHospitalDetailResult = null;
		isLoadHospitalInfo = false;
		
	}

	public static String getHospitalCode() {
		if(!isLoadHospitalInfo){
			getHosplitalObject();
		}
		return defaultHospitalCode;
	}

	public static CmasGetHospitalDetailResult getHosplitalObject() {
		if (mCmasGetHospitalDetailResult == null) {
			SharePreferenceUtil mSharePreferenceUtil = new SharePreferenceUtil(
					ConvenienceMedicalApplication.getApplication());
			Gson mGson = new Gson();
			String json = mSharePreferenceUtil.getHosplitalInfo();
			// Gson returns null when no JSON is stored, so the cache stays empty and the next call
			// tries again.
			mCmasGetHospitalDetailResult = mGson.fromJson(json,
					CmasGetHospitalDetailResult.class);
			if (mCmasGetHospitalDetailResult != null
					&& mCmasGetHospitalDetailResult.getHospital() != null) {
				defaultHospitalCode = mCmasGetHospitalDetailResult
						.getHospital().getHospitalCode();
				isLoadHospitalInfo = true;
			}
		}
		return mCmasGetHospitalDetailResult;
	}
	
	public static CmasHospitalModule getModuleConfig(String moduleCode) {
		CmasHospitalModule[] modules = mCmasGetHospitalDetailResult.getModules();
		for (CmasHospitalModule mCmasHospitalModule : modules) {
			if (moduleCode.equals(mCmasHospitalModule.getModuleCode())) {
				return mCmasHospitalModule;
			}
		}
		return null;
	}

	/**
	 * Returns null when the module is absent or has no matching config code. The search stops at
	 * the first module with the given code.
	 */
	public static CmasModuleAdvanceConfig getModuleConfig(String moduleCode, String moduleConfig) {
		CmasHospitalModule[] modules = mCmasGetHospitalDetailResult.getModules();
		for (CmasHospitalModule mCmasHospitalModule : modules) {
			if (moduleCode.equals(mCmasHospitalModule.getModuleCode())) {
				CmasModuleAdvanceConfig[] advanceConfigs = mCmasHospitalModule.getAdvanceConfigs();
				for (CmasModuleAdvanceConfig mCmasModuleAdvanceConfig : advanceConfigs) {
					if (moduleConfig.equals(mCmasModuleAdvanceConfig.getConfigCode())) {
						return mCmasModuleAdvanceConfig;
					}
				}
				break;
			}
		}
		return null;
	}
	
	/**
	 * True as soon as one module is positioned as user_menu, and false for an empty module list.
	 */
	public static boolean hasUserMenu(){
		CmasHospitalModule[] modules = mCmasGetHospitalDetailResult.getModules();
		boolean selectUserMenu = false;
		for (CmasHospitalModule mCmasHospitalModule : modules) {
			if (mCmasHospitalModule.getModulePosition() == CmasModulePosition.user_menu) {
				selectUserMenu = true;
				break;
			}
		}
		return selectUserMenu;
	}

	public static boolean hasShortcutMenu(){
		CmasHospitalModule[] modules = mCmasGetHospitalDetailResult.getModules();
		boolean selectShortcutMenu = false;
		for (CmasHospitalModule mCmasHospitalModule : modules) {
			if (mCmasHospitalModule.getModulePosition() == CmasModulePosition.shortcut_menu) {
				selectShortcutMenu = true;
				break;
			}
		}
		return selectShortcutMenu;
	}
	
}
