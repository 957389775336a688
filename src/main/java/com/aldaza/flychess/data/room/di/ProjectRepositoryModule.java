/*
 * Builds DateBaseRepository from the four DAOs that RoomModule provides, in the order its
 * constructor takes them. provideDateBaseRepository is @Singleton in SingletonComponent, so it
 * runs at most once. Every injection point therefore gets the same repository and shares state
 * such as currentStudent and currentProject.
 */
package com.aldaza.flychess.data.room.di;

import com.aldaza.flychess.data.room.AnswerDataDao;
import com.aldaza.flychess.data.room.PassWordDataDao;
import com.aldaza.flychess.data.room.ProjectDataDao;
import com.aldaza.flychess.data.room.StudentDataDao;
import com.aldaza.flychess.viewmodel.DateBaseRepository;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * One DateBaseRepository for the whole app, shared by FlyApp and every view model.
 */
@Module
@InstallIn(SingletonComponent.class)
public final class ProjectRepositoryModule {
  private ProjectRepositoryModule() {
  }

  @Provides
  @Singleton
  static DateBaseRepository provideDateBaseRepository(ProjectDataDao projectDataDao,
      AnswerDataDao answerDataDao, StudentDataDao studentDataDao,
      PassWordDataDao passWordDataDao) {
    return new DateBaseRepository(projectDataDao, answerDataDao, studentDataDao, passWordDataDao);
  }
}
