/*
 * Lets an implementing screen register itself as the click listener for several views by id;
 * onClick does nothing unless overridden.
 */
package com.sr.mounteverest.photo;

import android.support.annotation.IdRes;
import android.view.View;

/**
 * 单击事件接口
 */
public interface ClickAction extends  View.OnClickListener  {

    <V extends View> V  findViewById(@IdRes int id);


    /**
     * 实现Onclick方法
     */
    @Override
    default void onClick(View view){

    }

    /**
     * 实现setOnClickListener方法
     */
    default void setOnClickListener(@IdRes int ... ids){

        for (int id : ids){
            // Every id must resolve to a view, since a null result throws NullPointerException
            // here.
            findViewById(id).setOnClickListener(this);
        }
    }

}
