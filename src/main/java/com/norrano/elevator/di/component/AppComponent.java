/*
 * Singleton-scoped Dagger component built from AppModule. Its provision methods expose the App and
 * the helper objects below. Components that declare it as a dependency, such as FragmentComponent,
 * can inject only these exposed types, and @Singleton bindings are created once per component
 * instance.
 */
package com.norrano.elevator.di.component;

import com.google.gson.Gson;
import com.norrano.elevator.app.App;
import com.norrano.elevator.di.ContextLife;
import com.norrano.elevator.di.module.AppModule;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.ShakeUtils;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class})
public interface AppComponent {

    @ContextLife("Application")
    App getContext();  // 提供App的Context

    RetrofitHelper retrofitHelper();  //提供http的帮助类
    LiteOrmHelper liteOrmHelper();   // 提供数据库帮助类
    Gson gsonHelper();   // 提供GSON

    ShakeUtils shakeUtilsHelper();

    SpUtilsHelper spUtilsHelper();
}
