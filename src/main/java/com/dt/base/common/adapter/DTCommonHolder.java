package com.dt.base.common.adapter;

import android.view.View;

import mobi.zendetro.cma.util.AutoInjecter;
import mobi.zendetro.cma.util.AutoInjecter.ViewFinder;

/**
 * 列表行的Holder：构造时从行视图注入子类的 @ViewInject 字段，
 * 每次取行视图时由 {@link DTCommonAdapter} 设置 entity 并调用 onEntitySetted。
 */
public abstract class DTCommonHolder<E> {

	protected E entity;

	public DTCommonHolder(final View listitem) {
		// Injection runs inside the super constructor. Subclass field initializers run afterwards,
		// so an injected field must not have an initializer, or it is overwritten.
		AutoInjecter.inject(this, DTCommonHolder.class, new ViewFinder() {

			@Override
			public <T extends View> T findViewById(int id) {
				return listitem.findViewById(id);
			}
		});
	}

	/**
	 * entity 已设置为 position 行的数据，在此把它显示到控件上
	 */
	protected abstract void onEntitySetted(int position) throws Exception;
}
