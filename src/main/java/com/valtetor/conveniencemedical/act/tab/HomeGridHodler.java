/*
 * Package-private holder pairing one grid cell's icon view with its label view.
 */
package com.valtetor.conveniencemedical.act.tab;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * HomeGridAdapter的单元格视图缓存
 */
class HomeGridHodler {
	ImageView mainMenuImage;
	TextView mainMenuText;
}
