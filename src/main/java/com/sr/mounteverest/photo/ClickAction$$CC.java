package com.sr.mounteverest.photo;

import android.support.annotation.IdRes;
import android.view.View;

public abstract class  ClickAction$$CC  {

    /**
     * 实现setOnClickListener方法
     */
    public static void setOnClickListener(@IdRes ClickAction clickAction,int ... ids){

        for (int id : ids){
            clickAction.findViewById(id).setOnClickListener(clickAction);
        }
    }
    /**
     * 实现Onclick方法
     */
    public static void onClick(ClickAction clickAction,View view){

    }
}
